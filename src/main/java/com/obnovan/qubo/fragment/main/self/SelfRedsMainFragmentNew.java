/*
 * Shows the signed-in user's own profile page inside a parent fragment and keeps it refreshed. A
 * pull-to-zoom list carries a custom header with avatar, counts, badges and signature. Below it
 * sits a single placeholder row whose layout is handed to SelfIncludeViewWrap. Every refresh path
 * (becoming visible, pull, broadcast, resume flag, returning activities, VIP purchase) ends in
 * loadUserDetailInfo, whose delegate stores the reply in userVo and redraws the header. Avatar and
 * background changes share one picker dialog and the isChangHeadBg flag, which must be set before
 * the pick starts because the upload reads it later to choose between the "head" and "pagephoto"
 * methods.
 */
package com.obnovan.qubo.fragment.main.self;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendetra.shaking.utils.UMShareUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.obnovan.ToolUtils;
import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.ChannelCode;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.config.ConfigActivity;
import com.obnovan.qubo.activity.config.ConfigConstants;
import com.obnovan.qubo.activity.config.EditUserInfoActivity;
import com.obnovan.qubo.activity.config.headframe.EditUserHeadFrameActivity;
import com.obnovan.qubo.activity.h5.QaWebViewActivity;
import com.obnovan.qubo.activity.member.MemberCenterActiviy;
import com.obnovan.qubo.activity.userHomePage.OtherUserPhotoActivity;
import com.obnovan.qubo.activity.userHomePage.SendStarUserPageActivity;
import com.obnovan.qubo.activity.userHomePage.UserRankInsigniaActivity;
import com.obnovan.qubo.activity.userHomePage.UserVideoListActivity;
import com.obnovan.qubo.activity.userlist.UserFansActivity;
import com.obnovan.qubo.activity.userlist.UserFollowedActivity;
import com.obnovan.qubo.activity.video.wrap.UploadVideoImageUtil;
import com.obnovan.qubo.activity.video.wrap.WatchVideoEnter;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.base.loopj.RequestProgressDialogWrap;
import com.obnovan.qubo.dialogs.DialogPictureSelectFrom;
import com.obnovan.qubo.dialogs.DialogShowVUpgrade;
import com.obnovan.qubo.dialogs.UploadVideoImageBaseUtil;
import com.obnovan.qubo.fragment.main.SelfMainFragment;
import com.obnovan.qubo.global.Global;
import com.obnovan.qubo.utils.BroadCastUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.pay.PayUtils;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayBase;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayVip;
import com.obnovan.qubo.utils.pay.wrap.PaystateInterfaceImpl;
import com.obnovan.qubo.utils.share.ShareDialog;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.utils.user.UserLoginInfoSaveUtil;
import com.obnovan.qubo.vo.InsigniaLeveVo.RankVipVo;
import com.obnovan.qubo.vo.UploadUserPhotoResultVo;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.pay_vo.PayVo;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.vo.user_vo.UserBody;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.qubo.widget.PullToZoomListView;
import com.obnovan.qubo.widget.clip.ClipPictureActivity;
import com.obnovan.socialsdk.activity.UMFragment;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The pull-to-zoom list's refresh callback and the picture-source dialog's camera and album
 * choices both come back to this fragment through these interfaces.
 */
public class SelfRedsMainFragmentNew  extends UMFragment implements PullToZoomListView.ReflashListener,
        DialogPictureSelectFrom.PictureSelectFromDelegate {
    public static final String TAG = "SelfRedsMainFragment";
    public static final int FOR_UPDATE_FOLLOW_AND_FANS = 1;
    /**
     * Request code for screens whose RESULT_OK should reload the profile: the edit-info, follow
     * list, fans list and video list launches all use it.
     */
    public static final int FOR_UPLOAD_INFO = 13;

    /**
     * Listed in onActivityResult with an empty branch, so a result under this code changes nothing
     * on the page.
     */
    public static final int FOR_UPLOAD_VIDEO = 15;// 上传视频



    /**
     * Request codes for the avatar and background pipeline: the album or camera result leads to
     * the clipper, and the clipper's result starts the upload. Values must differ from the
     * constants above because onActivityResult dispatches on them in one if-chain.
     */
    public int REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS = 10;// 从本地相册
    public int REQUEST_CODE_PICK_PHOTO_FROM_CAMERA = 11;// 本地相机
    public int REQUEST_CODE_PICK_PHOTO_FINISH = 12;// 完成裁剪
    /**
     * Results under this code reload the profile whatever the result code is.
     */
    public int REQUEST_CODE_CONFIG = 14;// 设置

    /**
     * Taken from the include-row wrapper each time that row is built, so it is null until the
     * adapter's first getView; the load delegate checks it before use.
     */
    private LiveRecordingWrap recordingWrap;
    private View user_red_prop;
    private WatchVideoEnter mWatchVideoEnter;
    private ImageView reds_user_head_frame;
    /**
     * Selects own-profile behaviour: settings button, level-up dialog, avatar editing and saving
     * login info on each reply.
     */
    private boolean isOwn = false;
    private TextView red_person_use_type;

    private DialogPayBase dialogPayBase;

    // 顶层状态栏
    protected View toplayout;
    /**
     * Records the top bar's last requested state so the show and hide animations run only on an
     * actual change.
     */
    private boolean isShowTopLayout = true;

    /**
     * Lets the loading dialog appear only on the first visible call that happens while the
     * fragment is attached.
     */
    private boolean isFristTimeVisable = true;
    private View reds_head_follow_touch;
    private View reds_head_fans_touch;
    private View reds_head_star_touch;
    private TextView reds_head_follow_numbs;
    private TextView reds_head_fans_numbs;
    private TextView reds_head_star_numbs;
    private RelativeLayout reds_head_user_quNum_layout;//趣点点击区域

    // 广播接收
    class MsgUpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("UPDATE_SELF_HOME_ACTION".equals(action)) {
                LogApp.e(TAG, "接收广播-----更新个人主页");
                loadUserDetailInfo();
            }
        }
    }
    private MsgUpdateBroadcastReceiver receiver;
    private Context context;
    private View mFragmentView;
    private UserInfoPreUtil userInfoUtil;
    // 昵称
    protected TextView user_nickname;
    private ImageView iv_vip_guid;
    private TextView user_ID;
    private ImageView user_medal;
    private TextView tv_user_medal;
    private RelativeLayout rl_user_vip;
    protected ImageButton next;
    /**
     * Kept from onCreateView; initHeadView and the adapter inflate with it, so both depend on
     * onCreateView having run first.
     */
    private LayoutInflater inflater;// 填充器
    private TextView reds_head_reason;
    private TextView reds_head_remark;
    private LinearLayout ll_reds_head_layout;
    private View reds_head_foot_mark_layout;

    /**
     * Views inside the placeholder row, filled by initIncludeView; they stay null until that row
     * is built, so each use checks for null.
     */
    private TextView item_des_qudian;
    private ImageView item_point_message;
    private ImageView item_point_qudian;
    private ImageView item_point_vip;

    /**
     * Handles the F00.11 profile reply. On success it replaces userVo, redraws the header,
     * refreshes props and live records, and caches the balance. For the own profile it may show
     * the level-up dialog and saves login info. Both failure paths only close the loading dialog
     * after the base handling.
     */
    private class LoadUserDetailInfoRequestWrapDelegateImpl extends
            CommonRequestWrapDelegateAbstractImpl {
        @Override
        public void requestSuccess(CommonResultBody resultBody) {
            // The dialog is closed before any processing, so it disappears even if the body
            // carries no user.
            hideProgressDialog();
            UserBody userBody = (UserBody) resultBody;
            userVo = userBody.getBody();
            // A success body without user data leaves userVo null and nothing on the page is
            // redrawn.
            if (userVo != null) {
                UpdateHeadView();
                // user_red_prop comes from the placeholder row; a new prop wrapper is built for
                // every reply.
                SelfPropViewWrap propViewWrap = new SelfPropViewWrap(
                        (Activity) context, user_red_prop);
                propViewWrap.setImageState(userVo);
                if (recordingWrap != null) {
                    recordingWrap.loadLiveRecords(userVo);
                }
                // The balance is cached only when present, so an empty account value keeps the
                // previous stored balance.
                if (!StringUtil.isEmpty(userVo.getAccount())) {
                    userInfoUtil.setSpBalance(userVo.getAccount());
                }
                if (isOwn) {
                    // Level-up dialog rules: not while the parent shows its own upgrade dialog,
                    // never for officiallevel "2", and only for a positive level that differs from
                    // the stored one. Example: stored "2", reply "3" shows the dialog once and
                    // stores "3"; the next reply with "3" shows nothing.
                    if (!((SelfMainFragment) getParentFragment()).isUpgradeDialogShow()
                            && !"2".equals(userVo.getOfficiallevel())) {
                        if (!TextUtils.isEmpty(userVo.getLevel())) {
                            int level = StringUtil.string2int(userVo.getLevel());
                            if (level > 0
                                    && !userVo.getLevel().equals(userInfoUtil.getSpLevelV())) {
                                DialogShowVUpgrade dialog = new DialogShowVUpgrade(getActivity(),
                                        userVo, new DialogShowVUpgrade.OnClickInterface() {

                                    @Override
                                    public void onClick() {
                                        // The share dialog is built lazily on the first tap of the
                                        // dialog's button, then reused.
                                        initShareDialog();
                                        shareDialog
                                                .show(userVo.getShareurl(),
                                                        "我是大V主播，成功晋级"
                                                                + userVo.getLevel()
                                                                + "，上趣播看我直播！",
                                                        "趣播-玩赚手机直播，视频聊天交友", userVo.getPhoto(),
                                                        4);
                                    }
                                });
                                dialog.showDialog(null);
                            }
                        }
                        // Within these outer checks the level is stored whether or not the dialog
                        // appeared, so the comparison above always uses the last level seen.
                        if (!StringUtil.isEmpty(userVo.getLevel())) {
                            userInfoUtil.setSpLevelV(userVo.getLevel());
                        }
                    }
                    // Runs for every own-profile reply that has a user body, independent of the
                    // dialog checks.
                    UserLoginInfoSaveUtil.saveUserLoginInfo(userVo, userInfoUtil,
                            getActivity());
                }
            }

        }

        @Override
        public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo,
                                                       CommonResultBody resultBody) {
            super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
            hideProgressDialog();
        }

        @Override
        public void requestServerFailure(Context cxt) {
            super.requestServerFailure(cxt);
            hideProgressDialog();
        }

        @Override
        public void requestFinish() {
            super.requestFinish();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadUserDetailInfo();
                }
            }, 200);
            if (isFristTimeVisable) {
                if (isAdded()) {
                    isFristTimeVisable = false;
                    showProgressDialog(R.string.progress_dialog_tip_type6);
                }
            }
        }
    }

    private int getLayoutID() {
        return R.layout.fr_reds_user_profile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the activity for later launches, dialogs and wrappers that cast it to Activity.
        context = getActivity();
        // Icons embedded in the nickname text are drawn 18dp square by this image getter.
        int imgW = getResources().getDimensionPixelSize(R.dimen.dp_18);
        mImageGetterStr = StringUtil.getImageGetterStr(getActivity(), imgW, imgW);
        isFristLoadLiveRecord = true;
    }

    private boolean isFristLoadLiveRecord = true;

    /**
     * Called from onCreateView after mFragmentView and userInfoUtil are set. It builds the list,
     * adapter, top bar and header in that order.
     */
    public void initView() {
        mWatchVideoEnter = new WatchVideoEnter(getActivity());
        if (userInfoUtil.getSpUserId().equals(userInfoUtil.getSpUserId())) {
            isOwn = true;
        }
        pullToZoomListView = (PullToZoomListView) mFragmentView.findViewById(R.id.pullToZoomListView);
        pullToZoomListView.setRelfashlistener(this);
        pullToZoomListView.setDivider(null);
        // Any exception from disabling the scroll bar is ignored.
        try {
            pullToZoomListView.setVerticalScrollBarEnabled(false);
        } catch (Exception e) {
        }
        // One placeholder item makes the adapter produce exactly one row, the container that
        // getView inflates.
        voListDirect.add(new VideoVo());
        mDriectAdapter = new ListDirectAdapter();
        pullToZoomListView.setOnScrollListener(onscrollListener);
        pullToZoomListView.setAdapter(mDriectAdapter);
        // initTopBar reads isOwn, so it must follow the ownership check; initHeadView needs
        // pullToZoomListView to attach the header.
        initTopBar();
        initHeadView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater_, ViewGroup container,
                             Bundle savedInstanceState) {
        // The passed inflater is saved for the header and rows, while the page layout is inflated
        // with an inflater built from the activity and no parent.
        this.inflater = inflater_;
        LayoutInflater inflater__ = LayoutInflater.from(getActivity());
        userInfoUtil = UserInfoPreUtil.getInstance(getActivity());
        mFragmentView = inflater__.inflate(getLayoutID(), null);
        initView();
        return mFragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        receiver = new MsgUpdateBroadcastReceiver();
        BroadCastUtil.registerBroadcastReceiverUpdateSelfHome(getActivity(),
                receiver);

    }

    @Override
    public void onStop() {
        super.onStop();
        if (receiver != null)
            getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWatchVideoEnter != null) {
            mWatchVideoEnter.resume();
        }
        if (reds_head_follow_touch != null) {
            reds_head_follow_touch.setEnabled(true);
        }
        if (reds_head_fans_touch != null) {
            reds_head_fans_touch.setEnabled(true);
        }
        if (next != null) {
            next.setEnabled(true);
            next.setClickable(true);
        }
        if (reds_head_user_quNum_layout != null) {
            reds_head_user_quNum_layout.setEnabled(true);
        }

        updateNoticePoint();

        // Static flag on the parent class asks for one reload; it is cleared right after the
        // request is sent.
        if (SelfMainFragment.isRefershUserInfo) {

            loadUserDetailInfo();
            SelfMainFragment.isRefershUserInfo = false;
        }
    }

    private Html.ImageGetter mImageGetterStr;

    /**
     * Filters the text through StringUtil, then Html.fromHtml parses what remains with the 18dp
     * image getter, so img tags become inline icons.
     */
    public Spanned getReceivedStr(String orginStr) {
        String filterGetHtml = StringUtil.FilterGetHtml(orginStr);
        return getImgStr(filterGetHtml);
    }

    @SuppressWarnings("deprecation")
    private Spanned getImgStr(String orginImgStr) {
        Spanned cs = Html.fromHtml(orginImgStr, mImageGetterStr, null);
        return cs;
    }

    /**
     * Binds the top bar; the bar nickname stays invisible until updateTopCenter has user data.
     */
    private void initTopBar() {

        toplayout = mFragmentView.findViewById(R.id.toplayout);
        next = (ImageButton) mFragmentView.findViewById(R.id.btn_next);
        user_nickname = (TextView) mFragmentView.findViewById(R.id.user_nickname);
        user_nickname.setVisibility(View.INVISIBLE);

        // Own profile: the settings button disables itself on tap and is enabled again by onResume
        // or showTopLayout.
        if (isOwn) {
            next.setEnabled(true);
            next.setClickable(true);
            next.setVisibility(View.VISIBLE);
            next.setOnClickListener(new OnClickLimitListener() {

                @Override
                public void onClickLimit(View v) {
                    next.setEnabled(false);
                    next.setClickable(false);

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ConfigActivity.class);
                    // Launched through the parent fragment; REQUEST_CODE_CONFIG then reloads the
                    // profile for any result code.
                    getParentFragment().startActivityForResult(intent, REQUEST_CODE_CONFIG);


                }
            });
        } else {
            next.setEnabled(false);
            next.setClickable(false);
            next.setVisibility(View.INVISIBLE);

        }

        // 更新我的资料
        ImageButton user_edit = (ImageButton) mFragmentView.findViewById(R.id.user_edit);
        user_edit.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                Intent intent = new Intent();
                intent.setClass(context, EditUserInfoActivity.class);
                // hasNotifySex is true only when sexchange is "0"; a null userVo, before any
                // reply, sends false.
                if (userVo != null && "0".equals(userVo.getSexchange())) {
                    intent.putExtra("hasNotifySex", true);
                } else {
                    intent.putExtra("hasNotifySex", false);
                }
                // On RESULT_OK under FOR_UPLOAD_INFO the profile is reloaded.
                getParentFragment().startActivityForResult(intent, FOR_UPLOAD_INFO);
            }
        });
    }

    /**
     * Sets the bar nickname: red for VIP "1", white otherwise. Sex "1" or "2" replaces the text
     * with the nickname, four spaces and an inline gender icon; any other value keeps the plain
     * nickname.
     */
    private void updateTopCenter(UserVo vo) {

        if (user_nickname != null) {
            user_nickname.setVisibility(View.VISIBLE);
            user_nickname.setText(vo.getNickname());
            if ("1".equals(vo.getVip())) {
                user_nickname.setTextColor(0xffff0000);
            } else {
                user_nickname.setTextColor(0xffffffff);
            }

            if ("1".equals(vo.getSex())) {// 女
                StringBuffer nicknameBuffer = new StringBuffer();
                nicknameBuffer.append(vo.getNickname() + "    ");
                nicknameBuffer.append("<img src=vip_user_home_page_female>");
                user_nickname.setText(getReceivedStr(nicknameBuffer.toString()));
            } else if ("2".equals(vo.getSex())) {// 男
                StringBuffer nicknameBuffer = new StringBuffer();
                nicknameBuffer.append(vo.getNickname() + "    ");
                nicknameBuffer.append("<img src=vip_user_home_page_male>");
                user_nickname.setText(getReceivedStr(nicknameBuffer.toString()));
            }
        }

    }

    /**
     * Slides the bar in with top_in only when it was hidden, and re-enables the settings button;
     * fill-after keeps the end state.
     */
    private void showTopLayout() {
        if (!isShowTopLayout) {
            next.setEnabled(true);
            isShowTopLayout = true;
            toplayout.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils
                    .loadAnimation(getActivity(), R.anim.top_in);
            anim.setFillAfter(true);
            toplayout.clearAnimation();
            toplayout.startAnimation(anim);

        }
        isShowTopLayout = true;
    }

    /**
     * Slides the bar out with top_out and disables the settings button. The view is not set GONE,
     * so its final look comes from the kept animation end state.
     */
    private void hideTopLayout() {
        if (isShowTopLayout) {
            next.setEnabled(false);
            isShowTopLayout = false;
            Animation anim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.top_out);
            anim.setFillAfter(true);
            toplayout.clearAnimation();
            toplayout.startAnimation(anim);
        }
        isShowTopLayout = false;

    }

    protected ProgressDialog progressDialog;

    /**
     * Creates the dialog only when none exists and the fragment has an activity; an existing
     * dialog keeps its original message.
     */
    protected void showProgressDialog(int msg) {
        if (progressDialog == null && getActivity() != null) {
            progressDialog = RequestProgressDialogWrap.createProgressDialog(
                    getActivity(), msg, false);
        }
        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }

    /**
     * Dismisses and drops the dialog, so the next show builds a new one with the message then
     * requested.
     */
    protected void hideProgressDialog() {
        if (progressDialog != null) {
            RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts request F00.11 with fuid set to the stored user id, each time with a fresh delegate.
     * userInfoUtil is created here in case this runs before onCreateView has set it.
     */
    public void loadUserDetailInfo() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        if (userInfoUtil == null) {
            userInfoUtil = UserInfoPreUtil.getInstance(getActivity());
        }
        bodyMap.put("fuid", userInfoUtil.getSpUserId());

        CommonRequestWrap commonRequestWrap = new CommonRequestWrap(getActivity(),
                "F00.11", bodyMap,
                new LoadUserDetailInfoRequestWrapDelegateImpl());
        commonRequestWrap.postCommonRequest();
    }

    // 分享
    private ShareDialog shareDialog;

    /**
     * Builds the share dialog once; all of its share callbacks are empty.
     */
    private void initShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog((Activity) context,
                    new UMShareUtil.ShareUtilCallBack() {

                        @Override
                        public void shareSuccess() {

                        }

                        @Override
                        public void shareFailed() {

                        }

                        @Override
                        public void shareCancel() {

                        }

                        @Override
                        public void shareStart() {

                        }
                    });
        }
    }

    // 列表界面数据
    PullToZoomListView pullToZoomListView;
    ListDirectAdapter mDriectAdapter;

    private View HeadView;

    private ImageViewSimpleDrawee reds_user_photo;
    private UserVo userVo;
    protected ArrayList<VideoVo> voListDirect = new ArrayList<VideoVo>();

    // 头部
    private void initHeadView() {
        // Inflates the header with no parent and binds its views. The tag line, reason and remark
        // container, and footmark row start hidden. Handlers that need user data are attached
        // later in UpdateHeadView; the qudian area is wired here.
        HeadView = inflater.inflate(R.layout.view_user_head_other_red_layout, null);
        reds_user_photo = (ImageViewSimpleDrawee) HeadView
                .findViewById(R.id.reds_user_photo);
        reds_user_head_frame = (ImageView) HeadView
                .findViewById(R.id.reds_user_head_frame);
        reds_user_v = (ImageView) HeadView.findViewById(R.id.reds_user_v);
        reds_head_user_quNum = (TextView) HeadView.findViewById(R.id.reds_head_user_quNum);
        red_person_use_type = (TextView) HeadView.findViewById(R.id.red_person_use_type);
        red_person_use_type.setVisibility(View.GONE);
        reds_head_follow_numbs = (TextView) HeadView.findViewById(R.id.tv_user_followed_nums);//关注numb
        reds_head_fans_numbs = (TextView) HeadView.findViewById(R.id.tv_user_fans_nums);//粉丝numb
        reds_head_star_numbs = (TextView) HeadView.findViewById(R.id.tv_user_luckystar_nums);//幸运星numb

        reds_head_reason = (TextView) HeadView.findViewById(R.id.reds_head_reason);
        reds_head_remark = (TextView) HeadView.findViewById(R.id.reds_head_remark);
        ll_reds_head_layout = (LinearLayout) HeadView.findViewById(R.id.ll_reds_head_layout);
        ll_reds_head_layout.setVisibility(View.GONE);
        reds_head_follow_touch = HeadView.findViewById(R.id.reds_head_follow_touch);
        reds_head_fans_touch = HeadView.findViewById(R.id.reds_head_fans_touch);
        reds_head_star_touch = HeadView.findViewById(R.id.reds_head_star_touch);
        iv_vip_guid = (ImageView) HeadView.findViewById(R.id.iv_vip_guid);//引导类型
        reds_head_user_quNum_layout = (RelativeLayout) HeadView.findViewById(R.id.reds_head_user_quNum_layout);
        // Disables itself on tap to block repeat launches; onResume enables it again.
        reds_head_user_quNum_layout.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                reds_head_user_quNum_layout.setEnabled(false);
                PublicUtils.goMineQudianCenter(getActivity());
            }
        });

        user_ID = (TextView) HeadView.findViewById(R.id.reds_head_id);
        reds_head_foot_mark_layout = HeadView.findViewById(R.id.reds_head_foot_mark_layout);
        user_medal = (ImageView) HeadView.findViewById(R.id.user_red_medal);
        rl_user_vip = (RelativeLayout) HeadView.findViewById(R.id.rl_user_vip);
        tv_user_medal = (TextView) HeadView.findViewById(R.id.tv_user_medal);
        reds_head_foot_mark_layout.setVisibility(View.GONE);

        // Attaches the header to the zoom list; pullToZoomListView must already be bound.
        pullToZoomListView.addCustonHeaderView(HeadView);

    }

    @SuppressLint("NewApi")
    private void UpdateHeadView() {

        updateTopCenter(userVo);
        UpdateHeadPullImage(userVo.getUrl());
        if (item_des_qudian != null) {
            item_des_qudian.setText(userVo.getAccount());
        }
        reds_user_photo.setImageURI(userVo.getPhoto(), 300);
        reds_user_photo.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                // Clears the flag so a picture picked from this entry uploads as the avatar.
                isChangHeadBg = false;

                if (isOwn) {
                    if (!getActivity().isFinishing()) {
                        // A stored VIP value of "1" opens the head-frame editor instead of the
                        // picture picker.
                        if ("1".equals(userInfoUtil.getSpUserVip())) {
                            Intent it = new Intent(getActivity(), EditUserHeadFrameActivity.class);
                            startActivity(it);
                        } else {
                            // The picker dialog is created once and shared with the
                            // background-change entry.
                            if (pictureSelectFromDialogWrap == null) {
                                pictureSelectFromDialogWrap = new DialogPictureSelectFrom(
                                        getActivity(), SelfRedsMainFragmentNew.this);

                            }
                            pictureSelectFromDialogWrap.showDialog(context.getResources()
                                    .getString(R.string.picture_select_head));
                        }
                    }

                } else {
                    // On another user's page the photo viewer opens only when a photo URL exists.
                    if (!StringUtil.isEmpty(userVo.getPhoto())) {
                        Intent intent = new Intent(getActivity(),
                                OtherUserPhotoActivity.class);
                        intent.putExtra("userVo", userVo);
                        startActivity(intent);
                    }

                }
            }
        });
        // Unparsable values keep -1. Example: "3" with a five-entry frame table shows frame 3,
        // while "abc" or "7" falls to the transparent image.
        int curHeadFrame = -1;
        try {
            curHeadFrame = Integer.parseInt(userVo.getHeadpicture());
        } catch (Exception e) {
        }
        if (curHeadFrame >= 0 && curHeadFrame < ConfigConstants.mHeadFrameid.length) {
            reds_user_head_frame.setImageResource(ConfigConstants.mHeadFrameid[curHeadFrame]);
        } else {
            reds_user_head_frame.setImageResource(R.color.transparent);
        }

        // The badge is hidden first and showUserV may show it by level; officiallevel "2" then
        // forces the official badge visible.
        reds_user_v.setVisibility(View.GONE);
        if (userVo != null)
            PublicUtils.showUserV(reds_user_v, userVo.getLevel());

        // 特殊处理，大V认证
        if ("2".equals(userVo.getOfficiallevel())) {
            reds_user_v.setVisibility(View.VISIBLE);
            reds_user_v.setImageResource(R.drawable.user_v_g);
        }

        if (!StringUtil.isEmpty(userVo.getTag())) {
            red_person_use_type.setVisibility(View.VISIBLE);
            red_person_use_type.setText(userVo.getTag());
        } else {
            red_person_use_type.setVisibility(View.GONE);
        }

        // Follow and fan counts pass through getNumberFromeK, while the star total is shown as
        // received.
        reds_head_follow_numbs.setText(ToolUtils.getNumberFromeK(userVo.getContactnums()));
        reds_head_fans_numbs.setText(ToolUtils.getNumberFromeK(userVo.getFuns()));
        reds_head_star_numbs.setText(userVo.getStartotal());
        // A non-empty costlevel shows the medal icon, and the number only for values above zero.
        // Example: "0" shows the icon alone, "5" shows the icon and 5.
        if (!TextUtils.isEmpty(userVo.getCostlevel())) {
            user_medal.setVisibility(View.VISIBLE);

            RankVipVo.setInsigniaImage(userVo.getCostlevel(), user_medal);
            if (!TextUtils.isEmpty(userVo.getCostlevel())
                    && StringUtil.string2int(userVo.getCostlevel()) > 0) {
                tv_user_medal.setVisibility(View.VISIBLE);
                tv_user_medal.setText(userVo.getCostlevel());
            } else {
                tv_user_medal.setVisibility(View.GONE);

            }
            // 勋章
            user_medal.setOnClickListener(new OnClickLimitListener() {

                @Override
                public void onClickLimit(View v) {
                    Intent it = new Intent(getActivity(), UserRankInsigniaActivity.class);
                    it.putExtra("uservo", userVo);
                    startActivity(it);

                }
            });
        } else {
            tv_user_medal.setVisibility(View.GONE);
            user_medal.setVisibility(View.GONE);
        }

        // Follow and fans entries disable themselves on tap until onResume. They are launched
        // through the parent under FOR_UPLOAD_INFO, so RESULT_OK reloads the profile.
        reds_head_follow_touch.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                reds_head_follow_touch.setEnabled(false);
                Intent intent = new Intent();
                intent.putExtra("userid", userVo.getUserid());
                intent.putExtra("sex", userVo.getSex());
                intent.setClass(getActivity(), UserFollowedActivity.class);
                getParentFragment().startActivityForResult(intent, FOR_UPLOAD_INFO);
            }
        });
        reds_head_fans_touch.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                reds_head_fans_touch.setEnabled(false);

                Intent intent = new Intent();
                intent.putExtra("userid", userVo.getUserid());
                intent.putExtra("sex", userVo.getSex());
                intent.setClass(getActivity(), UserFansActivity.class);
                getParentFragment().startActivityForResult(intent, FOR_UPLOAD_INFO);
            }
        });
        // The star entry opens its page directly and does not disable itself.
        reds_head_star_touch.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(),
                        SendStarUserPageActivity.class);
                startActivity(intent);
            }
        });

        // Reason and signature rows are shown only when present, each with its own label prefix.
        if (!StringUtil.isEmpty(userVo.getReason())) {
            reds_head_reason.setVisibility(View.VISIBLE);
            reds_head_reason.setText("认证：" + userVo.getReason());

        } else {
            reds_head_reason.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(userVo.getRemark())) {
            reds_head_remark.setVisibility(View.VISIBLE);
            reds_head_remark.setText("签名：" + userVo.getRemark());
        } else {
            reds_head_remark.setVisibility(View.GONE);
        }

        // ID
        if (userVo.getUserid() != null) {
            user_ID.setText("ID:" + userVo.getUserid());
        } else {
            user_ID.setText("");
        }
        // 升级规则
        rl_user_vip.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                Intent it = new Intent(context, QaWebViewActivity.class);
                if (userVo != null && !TextUtils.isEmpty(userVo.getRuleurl())) {
                    it.putExtra(QaWebViewActivity.ACTIVE_URL, userVo.getRuleurl());
                } else {
                    it.putExtra(QaWebViewActivity.ACTIVE_URL, Global.ruleurl);
                }
                it.putExtra("title", "升级规则");
                startActivity(it);
            }
        });
        // VIP用户点击头部可更换背景图

        HeadView.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if ("1".equals(userVo.getVip())) {
                    isChangHeadBg = true;

                    if (pictureSelectFromDialogWrap == null) {
                        pictureSelectFromDialogWrap = new DialogPictureSelectFrom(
                                getActivity(), SelfRedsMainFragmentNew.this);

                    }
                    pictureSelectFromDialogWrap.showDialog(context.getResources()
                            .getString(R.string.picture_select_bg));

                }

            }
        });

        // The dot is refreshed after every redraw, as well as on resume.
        updateNoticePoint();
    }

    /**
     * Shows the message dot for a positive unread count and hides it otherwise; calls before the
     * row exists are ignored.
     */
    public void updateMessagePoint(int unReadMessage) {
        if (item_point_message != null) {
            if (unReadMessage > 0) {
                item_point_message.setVisibility(View.VISIBLE);

            } else {
                item_point_message.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Shows the qudian dot when the stored new-qudian value parses above zero. Example: "2" shows
     * it, "0" hides it.
     */
    private void updateNoticePoint() {
        if (item_point_qudian != null && userInfoUtil != null) {
            if (StringUtil.string2int(userInfoUtil.getIsHasNewQudian()) > 0) {
                item_point_qudian.setVisibility(View.VISIBLE);
            } else {
                item_point_qudian.setVisibility(View.GONE);
            }
        }
    }

    private ImageView reds_user_v;
    private TextView reds_head_user_quNum;
    private boolean isChangHeadBg = false;// 改变背景图

    /**
     * Used for the reply's background URL and after a background upload. The guide image shows
     * only when the URL is empty. The zoom header gets a new hierarchy with a 300 ms fade and the
     * default background stretched FIT_XY, so an empty URL leaves only that placeholder.
     */
    private void UpdateHeadPullImage(String url) {

        if (TextUtils.isEmpty(url)) {
            iv_vip_guid.setVisibility(View.VISIBLE);
        } else {
            iv_vip_guid.setVisibility(View.GONE);
        }

        if (pullToZoomListView != null && pullToZoomListView.getHeaderView() != null) {

            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(
                    getResources()).setFadeDuration(300)
                    .setPlaceholderImage(
                            getResources().getDrawable(R.drawable.reds_default_background),
                            ScalingUtils.ScaleType.FIT_XY).build();

            pullToZoomListView.getHeaderView().setHierarchy(hierarchy);
            if (!StringUtil.isEmpty(url)) {
                pullToZoomListView.getHeaderView().setImageURI(url, context);
            }

            // Installs a listener whose body is empty.
            pullToZoomListView.getHeaderView().setOnClickListener(new OnClickLimitListener() {

                @Override
                public void onClickLimit(View v) {

                }
            });

        }

    }

    // 非直播包含视图初始化
    private void initIncludeView(final View convertView) {
        if (convertView != null) {
            SelfIncludeViewWrap selfIncludeViewWrap = new SelfIncludeViewWrap(
                    getActivity(), convertView, ((SelfMainFragment) getParentFragment())
                    .isShowVipPoint());
            recordingWrap = selfIncludeViewWrap.getRecordingWrap();

            item_des_qudian = selfIncludeViewWrap.getItemDesQudian();
            item_point_message = selfIncludeViewWrap.getItemPointMessage();
            item_point_qudian = selfIncludeViewWrap.getItemPointQudian();
            user_red_prop = selfIncludeViewWrap.getUserNormalProp();

            selfIncludeViewWrap.setIncludeViewClickListener(new SelfIncludeViewWrap.OnIncludeViewClickListener() {
                // showPoint mirrors the parent's VIP-point flag at tap time. The parent flag is
                // then cleared and the VIP dot hidden.
                @Override
                public void onUserVipClickListener() {
                    Intent it = new Intent(context,
                            MemberCenterActiviy.class);

                    if (((SelfMainFragment) getParentFragment()).isShowVipPoint()) {
                        it.putExtra("showPoint", true);
                    } else {
                        it.putExtra("showPoint", false);
                    }
                    context.startActivity(it);
                    ((SelfMainFragment) getParentFragment()).setShowVipPoint(false);
                    if (item_point_vip != null) {
                        item_point_vip.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onUserVideoClickListener() {
                    Intent it = new Intent(context, UserVideoListActivity.class);
                    getParentFragment().startActivityForResult(it, FOR_UPLOAD_INFO);
                }
            });

        }
    }

    // 通过context启动指定的Activity
    private void startActivity(Class<?> cls) {
        Intent it = new Intent(context, cls);
        context.startActivity(it);
    }

    private DialogPictureSelectFrom pictureSelectFromDialogWrap;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareDialog != null) {
            shareDialog.initActivityResultSsoHandler(requestCode, resultCode, data);
        }
        if (requestCode == FOR_UPLOAD_INFO) {
            if (resultCode == Activity.RESULT_OK) {
                loadUserDetailInfo();
            }
        } else if (requestCode == FOR_UPLOAD_VIDEO) {

        } else if (requestCode == REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS) {
            if (resultCode == Activity.RESULT_OK) {
                // 拿到相册图片路径
                Uri uri = data.getData();
                // The file path is read from the DATA column of the first row. A missing cursor or
                // column is caught, and the toast asks the user to choose a picture again.
                String[] proj = {MediaStore.Images.Media.DATA};
                String img_path = "";

                try {
                    Cursor cursor = getActivity().getContentResolver().query(uri,
                            proj, null, null, null);
                    int actual_image_column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    img_path = cursor.getString(actual_image_column_index);
                    cursor.close();

                    // The clipper receives the album path plus the handled-file path it writes to.
                    Intent i = new Intent();
                    i.putExtra("img_path", img_path);
                    i.putExtra("save_image_path", QuboApplication.getInstance()
                            .getQuboLocalStorageUtil().getUploadUserPhotoHandledFilePath());
                    i.setClass(getActivity(), ClipPictureActivity.class);
                    getParentFragment().startActivityForResult(i, REQUEST_CODE_PICK_PHOTO_FINISH);
                } catch (Exception e) {
                    Toast.makeText(getActivity(),
                            getActivity().getString(R.string.upload_user_photo_choose_pic),
                            Toast.LENGTH_SHORT).show();
                }
            }

        } else if (requestCode == REQUEST_CODE_PICK_PHOTO_FROM_CAMERA) {
            // The camera wrote to the temp file, so the clipper here receives only the save path
            // and no img_path.
            if (resultCode == Activity.RESULT_OK) {
                Intent i = new Intent();
                i.putExtra("save_image_path", QuboApplication.getInstance()
                        .getQuboLocalStorageUtil().getUploadUserPhotoHandledFilePath());
                i.setClass(getActivity(), ClipPictureActivity.class);
                getParentFragment().startActivityForResult(i, REQUEST_CODE_PICK_PHOTO_FINISH);
            }
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO_FINISH) {
            if (resultCode == Activity.RESULT_OK) {
                // The clipper wrote its output to the handled-file path, and that path is handed
                // to the upload.
                String path = QuboApplication.getInstance().getQuboLocalStorageUtil()
                        .getUploadUserPhotoHandledFilePath();
                updatePhoto(path);
            }
        } else if (requestCode == REQUEST_CODE_CONFIG) {
            loadUserDetailInfo();
        }
    }

    /**
     * Reloads the avatar view from the stored photo URL, which the upload success path has just
     * saved.
     */
    private void uploadUserPhoto() {
        if (reds_user_photo != null) {
            reds_user_photo.setImageURI(userInfoUtil.getSpUserPhotoUrl(), 300);
        }
    }

    /**
     * Uploads the clipped image from the handled-photo path. isChangHeadBg, set by whichever tap
     * opened the picker, picks both the dialog text and the method parameter.
     */
    private void updatePhoto(String imgath) {
        if (isChangHeadBg) {
            showProgressDialog(R.string.uploading_user_head_bg);
        } else {
            showProgressDialog(R.string.uploading_user_head);
        }
        uploadVideoImageUtil = new UploadVideoImageUtil(
                getActivity(), new UploadVideoImageBaseUtil.UploadVideoUtilDelegate() {
            @Override
            public void uploadPhotoSuccess(UploadUserPhotoResultVo result) {
                hideProgressDialog();
                // Success needs result "1" and a non-empty URL; anything else goes through the
                // failure path, which shows a retry toast.
                if ("1".equals(result.getResult()) && !StringUtil.isEmpty(result.getUrl())) {
                    LogApp.i("logqubo", "上传成功");
                    // Avatar case: the URL is saved in userVo and preferences, then the view
                    // reloads. Otherwise the URL is applied to the zoom header background.
                    if (userVo != null && !isChangHeadBg) {
                        userVo.setPhoto(result.getUrl());
                        userInfoUtil.setSpUserPhotoUrl(result.getUrl());
                        uploadUserPhoto();
                    } else {
                        UpdateHeadPullImage(result.getUrl());
                    }
                } else {
                    uploadFailed();
                }
            }

            @Override
            public void uploadPhotoStart() {
            }

            @Override
            public void uploadPhotoProgress(int bytesWritten, int totalSize) {
                LogApp.i("logqubo", bytesWritten + "/" + totalSize);
            }

            @Override
            public void uploadPhotoFinish() {
                hideProgressDialog();

                LogApp.i("logqubo", "uploadPhotoFinish");
            }

            @Override
            public void uploadFailed() {
                hideProgressDialog();
                // The failure toast text follows the same flag, so it names the background or the
                // avatar.
                if (isChangHeadBg) {
                    Toast.makeText(getActivity(), "提交背景图失败,请重试",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "提交头像失败,请重试",
                            Toast.LENGTH_SHORT).show();
                }

                LogApp.i("logqubo", "uploadFailed");
            }
        });
        // Request parameters: token, channel code, method, app version, IMEI and network type, all
        // taken at upload time.
        String token = userInfoUtil.getSpUserToken();
        HashMap<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("token", token);
        urlParams.put("src", ChannelCode.getChannelCode(getActivity()));// 渠道号
        // 上传背景图：pagephoto 上传头像：head
        if (isChangHeadBg) {
            urlParams.put("method", "pagephoto");
        } else {
            urlParams.put("method", "head");
        }
        urlParams.put("version", StringUtil.getVersionName(getActivity()));
        urlParams.put("imei", DeviceInfoUtil.getIMEI(getActivity()));
        String network = DeviceInfoUtil.getNetType(getActivity())
                + "";// 网络类型
        urlParams.put("network", network);
        final HashMap<String, String> urlParams1 = urlParams;

        // Posted to the current thread's Handler, so the upload starts after updatePhoto returns
        // with the dialog already shown.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                uploadVideoImageUtil.uploadUserPhoto(urlParams1,
                        QuboApplication.getInstance().getQuboLocalStorageUtil()
                                .getUploadUserPhotoHandledFilePath());
            }
        });
    }

    private UploadVideoImageUtil uploadVideoImageUtil;

    /**
     * Pull-to-refresh just reloads the profile; the loading dialog is not shown.
     */
    @Override
    public void onReflash() {
        loadUserDetailInfo();
    }

    @Override
    public void pickPictureFromdTake() {
        File newfile = new File(QuboApplication.getInstance()
                .getQuboLocalStorageUtil().getUploadUserPhotoTempFilePath());
        try {
            newfile.createNewFile();
        } catch (IOException e) {
        }
        Uri outputFileUri = Uri.fromFile(newfile);
        Intent cameraIntent = new Intent(
                "android.media.action.IMAGE_CAPTURE");
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        getParentFragment().startActivityForResult(cameraIntent, REQUEST_CODE_PICK_PHOTO_FROM_CAMERA);
    }

    @Override
    public void pickPictureFromdAlbum() {
        // If the gallery picker cannot be started, the exception is printed and a toast says no
        // gallery is installed.
        try {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK, null);
            pickPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            getParentFragment().startActivityForResult(pickPhoto,
                    REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "手机上未安装图库", Toast.LENGTH_SHORT).show();
        }

    }

    // 购买趣播VIP
    @Override
    public void openQuboVip() {
        PropVo mPropVo = new PropVo();
        mPropVo.setItemid("2");
        dialogPayBase = new DialogPayVip(null, mPropVo, getActivity(),
                new PaystateInterfaceImpl() {


                    @Override
                    public void succeed(PayVo payVo) {
                        dialogPayBase.dialogDismiss();
                        userInfoUtil.setSpUserVip("1");//设置vip用户
                        loadUserDetailInfo();
                    }

                    @Override
                    public void payResult() {
                        PayUtils.showPayResults(getActivity(), dialogPayBase, 1);

                    }
                });
        dialogPayBase.showDialog();
    }

    /**
     * Backs the list with voListDirect, which holds the one placeholder item.
     */
    private class ListDirectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return voListDirect.size();
        }

        @Override
        public Object getItem(int position) {
            return voListDirect.get(position);
        }

        @Override
        public long getItemId(int position) {
            // All rows report id 0; the list only ever holds the one placeholder.
            return 0;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, ignoring convertView, so initIncludeView
            // rebinds the row fields each time.
            convertView = inflater.inflate(R.layout.view_user_head_red_container, null);
            initIncludeView(convertView);
            return convertView;
        }
    }

    /**
     * Hides the top bar when the list content moves up and shows it when it moves down, by
     * comparing the tracked child's screen Y between callbacks.
     */
    AbsListView.OnScrollListener onscrollListener = new AbsListView.OnScrollListener() {
        private int mListViewFirstItem = 0;
        private int mScreenY = 0;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // With no children yet there is nothing to measure and the callback does nothing.
            if (view.getChildCount() > 0) {
                View firstVisibleItemView = view
                        .getChildAt(firstVisibleItem);
                if (firstVisibleItemView != null) {
                    // 获得它距离屏幕顶端的距离
                    int[] location = new int[2];
                    firstVisibleItemView.getLocationOnScreen(location);
                    LogApp.d("onScroll", "firstVisibleItem= "
                            + firstVisibleItem + " , y=" + location[1]);

                    // Positions above the screen top are skipped and leave the baseline unchanged.
                    if (location[1] >= 0) {
                        // A new first item only resets the baseline; no bar change happens on that
                        // callback.
                        if (firstVisibleItem != mListViewFirstItem) {
                            mListViewFirstItem = firstVisibleItem;
                            mScreenY = location[1];
                        } else {
                            // Example: baseline 120 and now 80 means content moved up, so the bar
                            // hides. Now 150 shows it, and an equal value leaves the bar as it is.
                            if (mScreenY > location[1]) {
                                hideTopLayout();
                            } else if (mScreenY < location[1]) {
                                showTopLayout();
                            }
                            mScreenY = location[1];
                        }
                    }

                }
            }
        }
    };


}
