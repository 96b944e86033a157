/*
 * Shows another user's profile page as a pull-to-zoom list: a header with the user's avatar,
 * frame, counts, badges and follow button, and rows listing that user's videos, twelve per page.
 * onResume requests the profile ("F00.11") and the card info ("F00.68"). A successful profile
 * response replaces userVo and redraws the header through UpdateHeadView and updateFollowText.
 * Video pages come from "F00.12" in loadListDateDirect. The isLoadListViewEndDirect flag is
 * cleared when a page request starts and set again in onFinish. isDirectListViewRefreshing decides
 * whether a page replaces voListDirect or is appended to it. The scroll listener asks for the next
 * page at the bottom and slides the top bar out or in by scroll direction.
 */
package com.obnovan.qubo.activity.userHomePage;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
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

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.obnovan.ToolUtils;
import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.ChannelCode;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.paging.vo.PagerVo;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.config.ConfigConstants;
import com.obnovan.qubo.activity.userlist.UserFansActivity;
import com.obnovan.qubo.activity.userlist.UserFollowedActivity;
import com.obnovan.qubo.activity.video.wrap.UploadVideoImageUtil;
import com.obnovan.qubo.activity.video.wrap.WatchVideoEnter;
import com.obnovan.qubo.base.jsonparser.InterfaceResultParser;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.base.loopj.RequestClient;
import com.obnovan.qubo.base.loopj.RequestPostJsonWrap;
import com.obnovan.qubo.base.loopj.RequestProgressDialogWrap;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.dialogs.DialogPictureSelectFrom;
import com.obnovan.qubo.dialogs.DialogStorageSpecifier;
import com.obnovan.qubo.dialogs.UploadVideoImageBaseUtil;
import com.obnovan.qubo.utils.BroadCastUtil;
import com.obnovan.qubo.utils.DateUtil;
import com.obnovan.qubo.utils.PopuWindownUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.delete.VideoDeleteWrap;
import com.obnovan.qubo.utils.focus.FocusPersonWrap;
import com.obnovan.qubo.utils.focus.WrapParams;
import com.obnovan.qubo.utils.pay.PayUtils;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayBase;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayProp;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayStar;
import com.obnovan.qubo.utils.pay.wrap.PaystateInterfaceImpl;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.utils.user.UserInfoTrasformUtil;
import com.obnovan.qubo.vo.InsigniaLeveVo.RankVipVo;
import com.obnovan.qubo.vo.UploadUserPhotoResultVo;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.focus_vo.FocusActionVo;
import com.obnovan.qubo.vo.pay_vo.PayVo;
import com.obnovan.qubo.vo.prop_vo.PropBody;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.vo.user_vo.UserBody;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoListBody;
import com.obnovan.qubo.vo.video.videoList_vo.VideoListVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.qubo.widget.ImageViewTopCrop;
import com.obnovan.qubo.widget.PullToZoomListView;
import com.obnovan.socialsdk.activity.UMActivity;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * Pull-to-refresh on the list calls onReflash, and finished follow or unfollow actions from
 * focusPersonWrap call back into focusPersonCallback.
 */
public class RedsPageActivity extends UMActivity implements PullToZoomListView.ReflashListener, FocusPersonWrap.FocusPersonInterface{
	public static final String TAG = "RedsPageActivity";
	/**
	 * onActivityResult compares the request code with the literal 0, which equals this value,
	 * before it merges a returned VideoVo into the list.
	 */
	public static final int FOR_UPLOAD_NUMBERS = 0;//刷新视频数据
	/**
	 * Request code passed when opening the followed and fans lists from the header.
	 */
	public static final int FOR_UPDATE_FOLLOW_AND_FANS = 1;//跟新关注和粉丝数量
	
    /**
     * Read from the "userId" intent extra and sent as "fuid" in both the profile and the
     * video-list requests; it stays null if the extra cannot be read.
     */
    protected String userId;
    private PullToZoomListView pullToZoomListView;
    protected View toplayout;
    protected ImageButton back;
    protected ImageButton next;
    private ImageViewSimpleDrawee reds_user_photo;
    //头像框
    private ImageView reds_user_head_frame;
    //  nickname
    protected TextView user_nickname;
    //red person type prop
    private TextView red_person_use_type; 
    private TextView reds_head_follow_numbs;
    private TextView reds_head_fans_numbs;
    private TextView reds_head_star_numbs;
    private TextView reds_head_reason;
    private TextView reds_head_remark;
    /** 关注、取消关注**/
    private TextView reds_head_user_quNum;
    private RelativeLayout reds_head_user_quNum_layout;
    private LinearLayout ll_reds_head_layout;
    //vip 导航
    private ImageView iv_vip_guid;
    /** 赠送            :**/
    private TextView tv_send;
    private TextView user_ID;
    private View reds_head_follow_touch;
    private View reds_head_fans_touch;
    private View reds_head_star_touch;
	/**注册与登录时间**/
    private TextView reds_head_foot_mark;
    private View reds_head_foot_mark_layout;
    /**用户勋章**/
    private ImageView user_medal;
    private TextView tv_user_medal;
    private RelativeLayout rl_user_vip;
    /** v 标**/
    private ImageView reds_user_v;
	/**
	 * Header inflated once in initHeadView; UpdateHeadView looks the avatar view up again here if
	 * the field is null.
	 */
	private View HeadView;
	private View emptyView;
	protected ProgressDialog progressDialog;
	LayoutInflater inflater;
	ListDirectAdapter mDriectAdapter;
	/**
	 * Stays null until the first successful "F00.11" response. It is replaced on every reload,
	 * returned to the caller by closeActivity and cleared in onDestroy.
	 */
	protected UserVo userVo;
	
	private WatchVideoEnter mWatchVideoEnter;
	
	private VideoDeleteWrap videoDeleteWrap;
	private FocusPersonWrap focusPersonWrap;
	//上传头像相关
	private DialogPictureSelectFrom pictureSelectFromDialogWrap;
	public int REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS = 10;//相册相关请求码
	public int REQUEST_CODE_PICK_PHOTO_FROM_CAMERA = 11;//相机请求码
	public int REQUEST_CODE_PICK_PHOTO_FINISH = 12;
	private UserInfoPreUtil userInfoUtil;
	
	private int user_img_padding_left;
	private int user_img_padding_right;
	/**
	 * Row width for the video list, computed in onCreate as the screen width minus both image
	 * paddings.
	 */
	private int whisperSingleColumnImgSize;
	private UploadVideoImageUtil uploadVideoImageUtil;
	/**
	 * Selects what updatePhoto uploads: true for the page background ("pagephoto"), false for the
	 * avatar ("head"). Tapping the avatar resets it to false.
	 */
	private boolean isChangHeadBg=false;
	
	/**
	 * Attaches the adapter and starts the first page load only when no videos are held yet, so
	 * calling it again does not re-fetch a filled list.
	 */
	public void setStatePage(){
		pullToZoomListView.setAdapter(mDriectAdapter);
		if(voListDirect==null||voListDirect.size()<=0){
			LoadListDate();
		}
	}

	/**
	 * Order matters here. The image getter, inflater and list view must exist before initHeadView
	 * adds the header and before setStatePage starts loading. The progress dialog shown at the end
	 * is hidden by the profile request that onResume sends.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		int imgW = getResources().getDimensionPixelSize(R.dimen.dp_18);
		mImageGetterStr = StringUtil.getImageGetterStr(this,imgW, imgW);
		inflater = LayoutInflater.from(this);
		try {
			// Any exception while reading the extra is swallowed, leaving userId null.
			userId = getIntent().getStringExtra("userId");
		} catch (Exception e) {
		}
		userInfoUtil = UserInfoPreUtil.getInstance(this);
		
		mWatchVideoEnter = new WatchVideoEnter(this);
		setContentView(R.layout.act_reds_qubo, true);
		screenWidth = DeviceInfoUtil.getScreenWidth(this);
		screenHeight = DeviceInfoUtil.getScreenHeight(this);
		Resources re = getResources();
		user_img_padding_left = re.getDimensionPixelSize(R.dimen.user_img_padding_left);
		user_img_padding_right = re.getDimensionPixelSize(R.dimen.user_img_padding_right);
		// Example: a 1080 px screen with 30 px paddings on each side gives 1080 - 60 = 1020 px.
		whisperSingleColumnImgSize = DeviceInfoUtil.getScreenWidth(this)-(user_img_padding_left+user_img_padding_right);
		
		focusPersonWrap = new FocusPersonWrap(this,this);
		pullToZoomListView = (PullToZoomListView) findViewById(R.id.pullToZoomListView);
		pullToZoomListView.setRelfashlistener(this);
		pullToZoomListView.setDivider(null);
		try {
			pullToZoomListView.setVerticalScrollBarEnabled(false);
		} catch (Exception e) {
		}
		mDriectAdapter = new ListDirectAdapter();
		
		pullToZoomListView.setOnScrollListener(onscrollListener);
		initTopBar();
		initHeadView();
		// Starts the first video page; the header contents arrive separately from
		// loadUserDetailInfo in onResume.
		setStatePage();
		
		showProgressDialog(R.string.progress_dialog_tip_type6);
	}
	
	/**
	 * Inflates the footer that appears when a refresh returns no videos. Its rule link opens
	 * DialogStorageSpecifier with the profile's rule URL, or an empty string if the profile has
	 * not loaded.
	 */
	private void initEmptyView() {
		emptyView = inflater.inflate(R.layout.nodate_vivdeo,null);
		TextView tv_rule = (TextView) emptyView.findViewById(R.id.tv_rule);
		tv_rule.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				DialogStorageSpecifier dialogSS = new DialogStorageSpecifier(RedsPageActivity.this);
				dialogSS.showDialog(userVo==null?"":userVo.getRuleurl());
			}
		});
	}

	@Override
	public void onSwipeBackFinishingLogic() {
		closeActivity();
	}
	
	/**
	 * Runs on first show and on every return. The follow, fans and follow-button views are enabled
	 * again because their click handlers disable them before another screen opens. Profile and
	 * card info are fetched again each time. The PayUtils callback registered here lets a purchase
	 * made elsewhere reload card info or the profile; onDestroy removes it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(mWatchVideoEnter!=null){
			mWatchVideoEnter.resume();
		}
		if(reds_head_follow_touch!=null){
			reds_head_follow_touch.setEnabled(true);
		}
		if(reds_head_fans_touch!=null){
			reds_head_fans_touch.setEnabled(true);
		}
		if(next!=null){
			next.setEnabled(true);
			next.setClickable(true);
		}
		
		if(reds_head_user_quNum_layout!=null){
			reds_head_user_quNum_layout.setEnabled(true);
		}
		loadUserDetailInfo();
		loadCardInfo();
		PayUtils.setUpdateCard(new PayUtils.UpdateCard() {
			@Override
			public void updateCard() {
				LogApp.e(TAG, "更新会员体验卡---他人主页-----------");
				loadCardInfo();
			}

			@Override
			public void updateOtherUI() {
				loadUserDetailInfo();
				LogApp.e(TAG, "更新他人主页---------1-----");
			}
		});
		updateNoticePoint();
	}
	/**
	 * Called once a follow or unfollow request finishes. A null result changes nothing. Otherwise
	 * the new contact state is copied into userVo, the button label is redrawn, and the profile is
	 * reloaded so the counts match.
	 */
	@Override
	public void focusPersonCallback(int listViewPosition,
			FocusActionVo focusActionVo) {
		if(focusActionVo!=null){
			userVo.setContact(focusActionVo.getContact());
			updateFollowText(userVo.getContact());
			loadUserDetailInfo();
		}
	}
	/**
	 * Contact states: "0" not followed, "1" followed, "2" mutual; any other value leaves the label
	 * as it is. The click listener is installed again on every call and reads userVo's contact at
	 * click time. This listener is only set after a profile has loaded, so userVo is non-null when
	 * it runs.
	 */
	@SuppressLint("NewApi")
	protected void updateFollowText(String stateText) {
		if("0".equals(stateText)){
			reds_head_user_quNum.setText("+关注");
		} else if("1".equals(stateText)){
			reds_head_user_quNum.setText("已关注");
		} else if("2".equals(stateText)){
			reds_head_user_quNum.setText("互相关注");
		}
		reds_head_user_quNum.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// Following happens straight away with flag 1. Any other state asks for
				// confirmation first, and only the right button sends the unfollow with flag 0.
				// The isFinishing check keeps the dialog off a closing activity.
				if("0".equals(userVo.getContact())){
					focusPersonWrap.focusAction(new WrapParams(userVo.getUserid(),-1,1), RedsPageActivity.this);
				} else if(!isFinishing()){
					CustomDialog.showAlignCenterDoubleDialog(RedsPageActivity.this, "确定取消对“"+userVo.getNickname()+"“的关注吗？", getResources().getString(R.string.dialog_text_ok), getResources().getString(R.string.dialog_text_no), new CustomDialog.CustomDialogDouble() {
						
						@Override
						public void rightButtonClicked() {
							focusPersonWrap.focusAction(new WrapParams(userVo.getUserid(),-1,0), RedsPageActivity.this);
						}
						
						@Override
						public void leftButtonClicked() {
						}
					});
				}
			}
		});
	}

    /**
     * The nickname stays hidden until UpdateTopCenter fills it. The next button starts disabled
     * and invisible; onResume and ShowTopLayout enable it, but nothing here makes it visible.
     */
    private void initTopBar() {
    	toplayout = findViewById(R.id.toplayout);
    	back = (ImageButton) findViewById(R.id.btn_back);
		next = (ImageButton) findViewById(R.id.btn_next);
		user_nickname = (TextView) findViewById(R.id.user_nickname);
		user_nickname.setVisibility(View.INVISIBLE);
		back.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				closeActivity();
			}
		});
		
		next.setEnabled(false);
		next.setVisibility(View.INVISIBLE);

	}
    /**
     * Shared by the back button, system back and swipe-back. When a profile has loaded, it is
     * returned as the "userVo" extra with RESULT_OK, so the caller receives the follow state as
     * changed on this page. Otherwise the activity finishes without setting a result.
     */
    protected void closeActivity(){
    	if(userVo!=null){
    		Intent intent  = new Intent();
    		intent.putExtra("userVo", userVo);
    		setResult(RESULT_OK, intent);
    	}
    	finish();
    }

    @Override
    public void onBackPressed() {
    	closeActivity();
    }

    private Html.ImageGetter mImageGetterStr;
	/**
	 * Filters the string through StringUtil.FilterGetHtml, then parses it as HTML. Image tags are
	 * resolved by mImageGetterStr, which onCreate builds with the dp_18 size for both width and
	 * height.
	 */
	public Spanned getReceivedStr(String orginStr) {
		String ss = StringUtil.FilterGetHtml(orginStr);
		return getImgStr(ss);
	}
	
	private Spanned getImgStr(String orginImgStr) {
		Spanned cs = Html.fromHtml(orginImgStr, mImageGetterStr,null);
		return cs;
	}
	/**
	 * Sets the top-bar nickname, in the VIP colour when vip is "1". For sex "1" or "2" the text is
	 * replaced by the nickname, four spaces and an inline gender icon. Other sex values keep the
	 * plain nickname.
	 */
	protected void UpdateTopCenter(UserVo vo) {
		// 昵称
		if (user_nickname != null) {
			user_nickname.setVisibility(View.VISIBLE);
			user_nickname.setText(vo.getNickname());
			if ("1".equals(vo.getVip())) {
				user_nickname.setTextColor(getResources().getColor(R.color.color_vip_red_name));
			} else {
				user_nickname.setTextColor(getResources().getColor(R.color.white));
			}
		}
		if("1".equals(vo.getSex())){
			StringBuffer nicknameBuffer = new StringBuffer();
			nicknameBuffer.append(vo.getNickname()+"    ");
			nicknameBuffer.append("<img src=vip_user_home_page_female>");
			user_nickname.setText(getReceivedStr(nicknameBuffer.toString()));
		} else if("2".equals(vo.getSex())){
			StringBuffer nicknameBuffer = new StringBuffer();
			nicknameBuffer.append(vo.getNickname()+"    ");
			nicknameBuffer.append("<img src=vip_user_home_page_male>");
			user_nickname.setText(getReceivedStr(nicknameBuffer.toString()));
		}
	}
		
	/**
	 * Tracks whether the bar is showing, so the slide animations run only on a real change.
	 * fillAfter keeps the bar at its end position, but the views keep their original bounds, so
	 * the buttons are disabled while the bar is hidden.
	 */
	boolean isShowTopLayout = true;
	public void ShowTopLayout() {
		if (!isShowTopLayout) {
    		back.setEnabled(true);
			next.setEnabled(true);
			isShowTopLayout = true;
			toplayout.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_in);
			animation.setFillAfter(true);
			toplayout.clearAnimation();
			toplayout.startAnimation(animation);
		}
		isShowTopLayout = true;
	}
	
	public void HideTopLayout() {
		if (isShowTopLayout) {
    		back.setEnabled(false);
			next.setEnabled(false);
			isShowTopLayout = false;
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_out);
			animation.setFillAfter(true);
			toplayout.clearAnimation();
			toplayout.startAnimation(animation);
		}
		isShowTopLayout = false;
	}
	
	/**
	 * The dialog is created only when none exists, so the message passed in is applied only on
	 * creation. hideProgressDialog nulls the field, so the next call builds a fresh dialog.
	 */
	protected void showProgressDialog(int msg) {
		if (progressDialog == null) {
			progressDialog = RequestProgressDialogWrap.createProgressDialog(RedsPageActivity.this, msg, false);
		}
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}
	
	protected void hideProgressDialog() {
		if (progressDialog != null) {
			RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
			progressDialog = null;
		}
	}

	/**
	 * PayUtils holds the UpdateCard callback registered in onResume; clearing it stops a later
	 * purchase from calling into this destroyed activity. The remaining lines drop view and helper
	 * references.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (PayUtils.getUpdateCard() != null) {
			PayUtils.setUpdateCard(null);
		}
		if (reds_user_head_frame != null) {
			reds_user_head_frame.destroyDrawingCache();
			reds_user_head_frame = null;
		}
		
		if (reds_user_photo != null) {
			reds_user_photo.destroyDrawingCache();
			reds_user_photo = null;
		}
		
		if (red_person_use_type != null) {
			red_person_use_type = null;
		}
		
		if (red_person_use_type != null) {
			red_person_use_type = null;
		}
		
		if (reds_head_follow_touch != null) {
			reds_head_follow_touch = null;
		}
		
		
		if (reds_head_fans_touch != null) {
			reds_head_fans_touch = null;
		}
		
		if (reds_head_fans_numbs != null) {
			reds_head_fans_numbs = null;
		}
		
		if (reds_head_reason != null) {
			reds_head_reason = null;
		}
		
		if (reds_head_remark != null) {
			reds_head_remark = null;
		}
		
		if (videoDeleteWrap != null) {
			videoDeleteWrap = null;
		}
		
		if (focusPersonWrap != null) {
			focusPersonWrap = null;
		}
		
		if (pictureSelectFromDialogWrap != null) {
			pictureSelectFromDialogWrap = null;
		}
		
		if (userInfoUtil != null) {
			userInfoUtil = null;
		}
		
		if (mWatchVideoEnter != null) {
			mWatchVideoEnter = null;
		}
		
		if (emptyView != null) {
			emptyView = null;
		}
		
		if (userVo != null) {
			userVo = null;
		}
		
	}
	
	/**
	 * Sends "F00.11" with the viewed user's id and the stored last watch-earning time, or "" if
	 * reading it throws. On success, userVo is replaced and the header and follow label are
	 * redrawn. Both failure paths and the success path hide the progress dialog. Called from
	 * onResume, refresh, the follow callback, star sending and a paid unlock.
	 */
	protected void loadUserDetailInfo(){
		HashMap<String,String> bodyMap = new HashMap<String,String>();
		bodyMap.put("fuid", userId);
		String watchEaringLastTime = "";
		try {
			watchEaringLastTime = UserInfoPreUtil.getInstance(this).getWatchEaringLastTime();
		} catch (Exception e) {
		}
		bodyMap.put("benefitdate", watchEaringLastTime);
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this, "F00.11", bodyMap, new CommonRequestWrapDelegateAbstractImpl() {
			
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				hideProgressDialog();
				UserBody userBody = (UserBody)resultBody;
				RedsPageActivity.this.userVo = userBody.getBody();
				if(userVo!=null){
					UpdateHeadView();
					updateFollowText(userVo.getContact());
				}
			}
			
			@Override
			public void requestServerResponseResultFailure(Context cxt,
					ResultHeaderVo resultvo, CommonResultBody resultBody) {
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
		});
		commonRequestWrap.postCommonRequest();
	}
	/**
	 * Binds every header view and sets defaults before any profile exists: tag and VIP row hidden,
	 * follow label "+关注" with no listener yet. It must run after pullToZoomListView is assigned,
	 * because it adds the header to it.
	 */
	private void initHeadView(){
		 HeadView = inflater.inflate(R.layout.view_user_head_other_red_layout, null);
		 
		 reds_user_photo = (ImageViewSimpleDrawee) HeadView.findViewById(R.id.reds_user_photo);
		 reds_user_head_frame = (ImageView) HeadView.findViewById(R.id.reds_user_head_frame);
		 reds_user_v = (ImageView) HeadView.findViewById(R.id.reds_user_v);
		 //red person type prop
		 red_person_use_type = (TextView) HeadView.findViewById(R.id.red_person_use_type);
		 red_person_use_type.setVisibility(View.GONE);
		 
		 reds_head_follow_numbs = (TextView) HeadView.findViewById(R.id.tv_user_followed_nums);
		 reds_head_fans_numbs = (TextView) HeadView.findViewById(R.id.tv_user_fans_nums);
		 reds_head_star_numbs = (TextView) HeadView.findViewById(R.id.tv_user_luckystar_nums);
		 reds_head_reason = (TextView)  HeadView.findViewById(R.id.reds_head_reason);
		 reds_head_remark  = (TextView)  HeadView.findViewById(R.id.reds_head_remark);
		 iv_vip_guid = (ImageView) HeadView.findViewById(R.id.iv_vip_guid);
		 tv_send = (TextView) HeadView.findViewById(R.id.tv_send);
		 reds_head_user_quNum_layout = (RelativeLayout)HeadView.findViewById(R.id.reds_head_user_quNum_layout);
		 ll_reds_head_layout = (LinearLayout)HeadView.findViewById(R.id.ll_reds_head_layout);
		 reds_head_user_quNum = (TextView) HeadView.findViewById(R.id.reds_head_user_quNum);
		 reds_head_user_quNum.setText("+关注");
		 tv_send.setText("赠!");
		 user_ID = (TextView) HeadView.findViewById(R.id.reds_head_id);
		 reds_head_foot_mark = (TextView) HeadView.findViewById(R.id.reds_head_foot_mark);
		 reds_head_foot_mark_layout = HeadView.findViewById(R.id.reds_head_foot_mark_layout);
		 user_medal = ((ImageView) HeadView.findViewById(R.id.user_red_medal));
		 tv_user_medal = (TextView) HeadView.findViewById(R.id.tv_user_medal);
		 rl_user_vip = (RelativeLayout) HeadView.findViewById(R.id.rl_user_vip);
		 rl_user_vip.setVisibility(View.GONE);
		 
		 reds_head_follow_touch = HeadView.findViewById(R.id.reds_head_follow_touch);
		 reds_head_fans_touch = HeadView.findViewById(R.id.reds_head_fans_touch);
		 reds_head_star_touch = HeadView.findViewById(R.id.reds_head_star_touch);
		 
        pullToZoomListView.addCustonHeaderView(HeadView);
        
	 }
    /**
     * Redraws the whole header from userVo, which the caller has checked is non-null. All click
     * listeners are set again each time; they read the userVo field when clicked, so they always
     * use the latest profile.
     */
    private void UpdateHeadView() {
 		UpdateTopCenter(userVo);
 		UpdateHeadPullImage(userVo.getUrl());
 		if (reds_user_photo == null) {
 			reds_user_photo = (ImageViewSimpleDrawee) HeadView.findViewById(R.id.reds_user_photo);
		}
 		reds_user_photo.setImageURI(userVo.getPhoto(),300);
 		reds_user_photo.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				isChangHeadBg = false;
				if (!StringUtil.isEmpty(userVo.getPhoto())) {
					Intent intent = new Intent(RedsPageActivity.this, OtherUserPhotoActivity.class);
					intent.putExtra("userVo", userVo);
					startActivity(intent);
				}
			}
		});
 		
 		
 		// headpicture is an index into ConfigConstants.mHeadFrameid. Example: "2" shows the third
 		// frame if the array has at least three entries. "abc" stays -1, and "99" is out of range;
 		// both show transparent.
 		int curHeadFrame = -1;
		try {
			curHeadFrame = Integer.parseInt(userVo.getHeadpicture());
		} catch (Exception e) {
		}
		
		if (reds_user_head_frame != null) {
			if (curHeadFrame >= 0 && curHeadFrame < ConfigConstants.mHeadFrameid.length) {
				reds_user_head_frame.setImageResource(ConfigConstants.mHeadFrameid[curHeadFrame]);
			} else {
				reds_user_head_frame.setImageResource(R.color.transparent);
			}
		}
		// The V badge is hidden first and PublicUtils decides from the level. officiallevel "2"
		// then forces it visible with the user_v_g image, whatever the level gave.
		reds_user_v.setVisibility(View.GONE);
		if (userVo != null) {
			PublicUtils.showUserV(reds_user_v, userVo.getLevel());
		}
		if("2".equals(userVo.getOfficiallevel())){
			reds_user_v.setVisibility(View.VISIBLE);
			reds_user_v.setImageResource(R.drawable.user_v_g);
		}
 		
 		if(!StringUtil.isEmpty(userVo.getTag())){
 			red_person_use_type.setVisibility(View.VISIBLE);
 			red_person_use_type.setText(userVo.getTag());
 		} else 
 			red_person_use_type.setVisibility(View.GONE);
 		
 		// Follow and fan counts go through ToolUtils.getNumberFromeK; the star total is shown
 		// exactly as received.
 		reds_head_follow_numbs.setText(ToolUtils.getNumberFromeK(userVo.getContactnums()));
 		
 		reds_head_fans_numbs.setText(ToolUtils.getNumberFromeK(userVo.getFuns()));
 		
 		reds_head_star_numbs.setText(userVo.getStartotal());
 		
 		reds_head_follow_touch.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				// Disabled before launching so a second tap cannot open the list twice; onResume
				// enables it again.
				reds_head_follow_touch.setEnabled(false);
				Intent intent = new Intent();
				intent.putExtra("userid", userVo.getUserid());
				intent.putExtra("sex", userVo.getSex());
				intent.setClass(RedsPageActivity.this,UserFollowedActivity.class);
				startActivityForResult(intent, FOR_UPDATE_FOLLOW_AND_FANS);
			}
		});
 		
 		reds_head_fans_touch.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				reds_head_fans_touch.setEnabled(false);
				Intent intent = new Intent();
				intent.putExtra("userid", userVo.getUserid());
				intent.putExtra("sex", userVo.getSex());
				intent.setClass(RedsPageActivity.this,UserFansActivity.class);
				startActivityForResult(intent, FOR_UPDATE_FOLLOW_AND_FANS);
			}
		});
 		
 		reds_head_star_touch.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent();
				intent.putExtra("userid", userVo.getUserid());
				intent.putExtra("nickName", userVo.getNickname());
				intent.setClass(RedsPageActivity.this,SendStarUserPageActivity.class);
				startActivity(intent);
			}
		});
 		
 		if (!StringUtil.isEmpty(userVo.getReason())) {
 			reds_head_reason.setVisibility(View.VISIBLE);
 			reds_head_reason.setText("认证："+userVo.getReason());
 		} else {
 			reds_head_reason.setVisibility(View.GONE);
 		}
 		
 		if (!StringUtil.isEmpty(userVo.getRemark())) {
 			reds_head_remark.setVisibility(View.VISIBLE);
 			reds_head_remark.setText("签名："+userVo.getRemark());
 		} else {
 			reds_head_remark.setVisibility(View.GONE);
 		}
 		
 		if (userVo.getUserid() != null) {
			user_ID.setText("ID："+userVo.getUserid());
		} else {
			user_ID.setText("");
		}
 		
        // When detective is "1", the registration and last-login times are shown as text, and
        // either one is left out if empty. Example: both present gives "<created>注册\t<login>最后登录".
        // Otherwise the line becomes a tappable prompt that opens a purchase dialog for item "5".
        reds_head_foot_mark_layout.setVisibility(View.VISIBLE);
        if ("1".equals(userVo.getDetective())) {
        	String str = "";
        	if (!StringUtil.isEmpty(userVo.getCreatetime())) {
        		str += DateUtil.fromaterOutStringymdhm(userVo.getCreatetime()) + "注册\t";
			}
        	if (!StringUtil.isEmpty(userVo.getLogintime())) {
        		str += DateUtil.fromaterOutStringymdhm(userVo.getLogintime()) + "最后登录";
			}
        	reds_head_foot_mark.setEnabled(false);
        	reds_head_foot_mark.setText(str);
    		reds_head_foot_mark.setTextColor(getResources().getColor(R.color.color_actve_statue));
		} else {
			reds_head_foot_mark.setEnabled(true);
			reds_head_foot_mark.setTextColor(0xFFE8C63F);
			reds_head_foot_mark.setText("查看注册与登录时间 ");
			reds_head_foot_mark.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					PropVo vo = new PropVo();
					vo.setItemid("5");
					mDialogPayBase = new DialogPayProp(null, vo, RedsPageActivity.this, new PaystateInterfaceImpl() {
						@Override
						public void succeed(PayVo payVo) {
							mDialogPayBase.dialogDismiss();
							loadUserDetailInfo();
							//更新自身UI
							BroadCastUtil.sendBroadCastForUpdateSelfUI(RedsPageActivity.this);
						}

						@Override
						public void payResult() {
							PayUtils.showPayResults(RedsPageActivity.this, mDialogPayBase, 0);
						}
					});
					mDialogPayBase.showDialog();
				}
			});
		}
 		// Any non-empty costlevel shows the medal image, but the number is shown only when it
 		// parses above zero. Example: "0" shows the image without text; "3" shows the image and
 		// "3".
 		if (!TextUtils.isEmpty(userVo.getCostlevel())) {
			user_medal.setVisibility(View.VISIBLE);
			RankVipVo.setInsigniaImage(userVo.getCostlevel(),user_medal);
			if (!TextUtils.isEmpty(userVo.getCostlevel())&& StringUtil.string2int(userVo.getCostlevel())>0) {
				tv_user_medal.setVisibility(View.VISIBLE);
				tv_user_medal.setText(userVo.getCostlevel());
			} else {
				tv_user_medal.setVisibility(View.GONE);
			}
			user_medal.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					Intent it = new Intent(RedsPageActivity.this,UserRankInsigniaActivity.class);
					it.putExtra("uservo", userVo);
					startActivity(it);
				}
			});
		} else {
			tv_user_medal.setVisibility(View.GONE);
			user_medal.setVisibility(View.GONE);
		}
 		
 		tv_send.setText("赠!");
 		tv_send.setOnClickListener(new OnClickLimitListener() {
 			private PopuWindownUtil uPopuWindownUtil;
 			@Override
 			public void onClickLimit(View v) {
 				// mPvo comes from the "F00.68" request and can still be null if that response has
 				// not arrived. After a send, the profile is reloaded so the star total updates.
 				uPopuWindownUtil = new PopuWindownUtil(RedsPageActivity.this,0,mPvo);
 				uPopuWindownUtil.setmOnSendListener(new DialogPayStar.OnSendListener() {
 					
 					@Override
 					public void onSendListener(int nums) {
 						loadUserDetailInfo();
 					}
 				});
 				if (RedsPageActivity.this.userVo != null)
 					uPopuWindownUtil.setUserVo(RedsPageActivity.this.userVo);
 				uPopuWindownUtil.showMoreMenu(tv_send);
 			}
		});
 		updateNoticePoint();
 	}
 	private void updateNoticePoint() {
 	}
 	/**
 	 * Loads the zooming header image. The Fresco hierarchy, with a 300 ms fade and a FIT_XY
 	 * placeholder, is set before any load. The load itself is posted to the calling thread's
 	 * Looper and runs after this method returns. An empty URL shows the default background
 	 * resource. Nothing happens if the list or its header view is missing.
 	 */
 	private void UpdateHeadPullImage(String url) {
 		iv_vip_guid.setVisibility(View.GONE);
 		
 		if (pullToZoomListView == null || pullToZoomListView.getHeaderView() == null) {
 			return ;
		}
 		GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
 		.setFadeDuration(300)
 		.setPlaceholderImage(getResources().getDrawable(R.drawable.reds_default_background), ScalingUtils.ScaleType.FIT_XY)
 		.build();
 		
 		pullToZoomListView.getHeaderView().setHierarchy(hierarchy);
 		
 		new Handler().post(new Runnable() {
 			
 			@Override
 			public void run() {
 				if (!StringUtil.isEmpty(url)) {
 	 				pullToZoomListView.getHeaderView().setImageURI(url,RedsPageActivity.this);
 				} else {
 	 				pullToZoomListView.getHeaderView().setImageURI(R.drawable.reds_default_background);
 				}
 			}
 		});
 		
 		pullToZoomListView.getHeaderView().setOnClickListener(new OnClickLimitListener() {
 			
 			@Override
 			public void onClickLimit(View v) {
 			}
 		});
 	}
 	
 	/**
 	 * Marks the next load as a refresh, resetting the loaded count. The request starts only when
 	 * no list request is running; the refresh flag stays set until onFinish clears it.
 	 */
 	private void LoadListDate(){
 		setDirectListViewRefreshing();
 		if(isLoadListViewEndDirect)
 			loadListDateDirect();
 	}
 	
 	int screenWidth;
	int screenHeight;
 	
 	private void updateDirectListview() {
 		mDriectAdapter.updateListView();
 	}
 	
 	/**
 	 * Finds the video with the same id and merges the new values into it through updateVo. Only
 	 * the first match is updated; with no match the list is left unchanged.
 	 */
 	private void updateNumbers(VideoVo vo){
		for (int i = 0; i < voListDirect.size(); i++) {
			if(vo.getId().equals(voListDirect.get(i).getId())){
				voListDirect.get(i).updateVo(vo);
				updateDirectListview();
				break;
			}
		}
 	}
 	
 	/**
 	 * Stores each row's display date on its VideoVo and shows the date header only on row 0 or
 	 * when the date differs from the previous row's stored date. Example: dates A, A, B give
 	 * shown, invisible (the space is kept), shown. A previous row that has never been bound has a
 	 * null date, so the header shows.
 	 */
 	private void updateTimeTextLogic(TextView time_text,int position) {
 		time_text.setVisibility(View.VISIBLE);
 		if(position == 0) {
 			time_text.setVisibility(View.VISIBLE);
 			voListDirect.get(position).setDate(DateUtil.getShowTime(this,voListDirect.get(position).getBegintime()).toString());
 			time_text.setText(DateUtil.getShowTime(this,voListDirect.get(position).getBegintime()));
 		} else {
 			voListDirect.get(position).setDate(DateUtil.getShowTime(this,voListDirect.get(position).getBegintime()).toString());
 			if(voListDirect.get(position).getDate().equals(voListDirect.get(position-1).getDate())){
 				time_text.setVisibility(View.INVISIBLE);
 			}else{
 				time_text.setVisibility(View.VISIBLE);
 				time_text.setText(DateUtil.getShowTime(this,voListDirect.get(position).getBegintime()));
 			}
 		}
 	}
 	/**
 	 * Drives paging and the top bar. On scroll stop, the last visible position is compared with
 	 * the video count. Example: with 12 of 20 videos loaded, stopping at position 12 or beyond
 	 * requests the next page if no request is running.
 	 */
 	AbsListView.OnScrollListener onscrollListener = new AbsListView.OnScrollListener() {
 		private int mListViewFirstItem = 0;
 		private int mScreenY = 0;
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				LogApp.e(TAG,"lastposition : "+pullToZoomListView.getLastVisiblePosition()+"--size : "+voListDirect.size());
				if(pullToZoomListView.getLastVisiblePosition()>=voListDirect.size()){
					if(loadedCount_direct<totalCount_direct){
						if(isLoadListViewEndDirect){
							LogApp.e(TAG,"开始加载");
							loadListDateDirect();
						}
					}
				}
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			// Reads the on-screen Y of the child at index firstVisibleItem. When the first item
			// changes, only the baseline is reset. While it stays the same, a smaller Y (content
			// moving up) hides the bar and a larger Y shows it. Negative Y values are ignored.
			if (view.getChildCount() > 0) {
				View childAt = view.getChildAt(firstVisibleItem);
				if (childAt != null) {
					int[] location = new int[2];
					childAt.getLocationOnScreen(location);
					LogApp.d("onScroll", "firstVisibleItem= "+firstVisibleItem+" , y="+location[1]);
					if (location[1] >= 0) {
						if (firstVisibleItem != mListViewFirstItem) {
							mListViewFirstItem = firstVisibleItem;
							mScreenY = location[1];
						} else {
							if (mScreenY > location[1]) {
								HideTopLayout();
							} else if (mScreenY < location[1]) {
								ShowTopLayout();
							}
							mScreenY = location[1];
						}
					}
				}
			}
		}
	};
	
 	/**
 	 * Backs the adapter directly; refreshes clear it and page loads append to it.
 	 */
 	protected ArrayList<VideoVo> voListDirect = new ArrayList<VideoVo>();
 	/**
 	 * Count of videos received since the last refresh; paging stops once it reaches
 	 * totalCount_direct.
 	 */
 	private int loadedCount_direct;
 	/**
 	 * Total rows reported by the server pager, or 0 when missing or unparsable.
 	 */
 	private int totalCount_direct;
 	private boolean isLoadListViewEndDirect = true;
 	/**
 	 * Last pager returned by the server; it is set to null on refresh so numbering restarts at
 	 * page 1.
 	 */
 	private PagerVo pagerDic_direct;
 	final int pageSize = 12;
 	/**
 	 * The page number is the server's currentPage plus one: 1 on refresh or with no pager, and "2"
 	 * gives 3. Non-refresh loads also send the last held video's id as "id", or "" when the list
 	 * is empty. Together with token, page size 12 and the known total, these form the "F00.12"
 	 * request. No request is sent if the entity cannot be built.
 	 */
 	private void loadListDateDirect() {
 		isLoadListViewEndDirect = false;
 		String token = UserInfoPreUtil.getInstance(this).getSpUserToken();
 		if(isDirectListViewRefreshing) pagerDic_direct = null;
 		int curPage = 0;
 		try {
 			curPage = Integer.parseInt(pagerDic_direct.getCurrentPage());
 		} catch (Exception e) {
 		}
 		curPage++;
 		HashMap<String,String> bodyMap = new HashMap<String,String>();
 		bodyMap.put("fuid", userId);
 		if(!isDirectListViewRefreshing) {
 			String lastid = "";
 			if (voListDirect != null && voListDirect.size() > 0) {
 				lastid = voListDirect.get(voListDirect.size() - 1).getId();
 			}
 			bodyMap.put("id", lastid);
 		}
 		StringEntity stringEntity = RequestPostJsonWrap.generateCommonPostEntity(this, "F00.12", token, curPage, pageSize, totalCount_direct, bodyMap);
 		if (stringEntity != null) {
 			RequestClient.post(this,stringEntity, new TextHttpResponseHandler(){
 										@Override
 										public void onFailure(int statusCode,
 												Header[] headers,
 												String responseString,
 												Throwable throwable) {
 											if(!isFinishing()){
 												Toast.makeText(RedsPageActivity.this, R.string.network_connect_error,Toast.LENGTH_SHORT).show();
 											}
 										}

 										@Override
 										public void onSuccess(int statusCode,
 												Header[] headers,
 												String responseString) {
 											// Responses arriving after the activity starts
 											// finishing are ignored.
 											if(!isFinishing()){
 												CommonResultBody resultBody = InterfaceResultParser.getResultBodyFromJson(
 														RedsPageActivity.this,
 														"F00.12",
 														responseString);
 												if (resultBody != null) {
 													ResultHeaderVo resultVo = resultBody.getHeader();
 													VideoListBody videoListBody = (VideoListBody)resultBody;
 													VideoListVo body = videoListBody.getBody();
 													if (resultVo != null) {
 														String result = resultVo.getResult();
 														// Result "1" with a body stores the pager. A
 														// non-empty page clears the list first if
 														// refreshing, then appends and counts. An empty page
 														// during a refresh clears the list and shows the
 														// empty footer. totalCount is updated afterwards in
 														// both cases.
 														if ("1".equals(result)) {
 															if(body !=null){
 																if(body.getPager() !=null){
 																	pagerDic_direct = body.getPager();
 																}
 																ArrayList<VideoVo> visitComment = body.getDetail();
 																if (visitComment != null && visitComment.size() > 0) {
 																	if(voListDirect == null)
 																		voListDirect = new ArrayList<VideoVo>();
 																	if(isDirectListViewRefreshing)
 																		voListDirect.clear();
 																	loadedCount_direct += visitComment.size();
 																	voListDirect.addAll(visitComment);
 					            						        	try {
 					            						        		// A footer count above one is taken to mean the
 					            						        		// empty view is attached, so it is removed once
 					            						        		// videos arrive; a count of exactly one is taken to
 					            						        		// mean it is not, before adding it.
 					            						        		if(pullToZoomListView.getFooterViewsCount()>1){
		         						        							if(emptyView == null){
		         						        								initEmptyView();
		         						        							}
		         						        							pullToZoomListView.removeFooterView(emptyView);
 					            						        		}
		         						        					} catch (Exception e) {
		         						        						e.printStackTrace();
	         						        						}
 																} else {
 																	if(isDirectListViewRefreshing){
 																		voListDirect.clear();
 																		if(pullToZoomListView.getFooterViewsCount() == 1){
	 						        										if(emptyView == null){
	 						        											initEmptyView();
	 						        										}
	 						        										pullToZoomListView.addFooterView(emptyView);
 																		}
 																	}
 				            						        	}
 																try {
 																	totalCount_direct = Integer.parseInt(pagerDic_direct.getTotalRows());
 				            									} catch (Exception e) {
 				            										totalCount_direct = 0;
 				            									}
 																if(pullToZoomListView != null){
 																	updateDirectListview();
 																}
 															return;
 															}
 														} else {
 															// A result other than "1" is shown as a toast of the
 															// raw result string. An unparsable response or
 															// missing header falls through to the generic
 															// failure toast.
 															Toast.makeText(RedsPageActivity.this, result,Toast.LENGTH_SHORT).show();
 															return ;
 														}
 													}
 												}
 												Toast.makeText(RedsPageActivity.this, R.string.request_failure,Toast.LENGTH_SHORT).show();
 											}
 										}

 										@Override
 										public void onFinish() {
 											if(!isFinishing()){
 												isLoadListViewEndDirect = true;
 												isDirectListViewRefreshing = false;
 											}
 										}
 			});
 		}
 	}
 	
 	boolean isDirectListViewRefreshing = false;
 	public void setDirectListViewRefreshing(){
 		loadedCount_direct = 0;
 		isDirectListViewRefreshing = true;
 	}
 	
 	/**
 	 * Rows are bound straight from voListDirect; every item id is 0.
 	 */
 	private class ListDirectAdapter extends BaseAdapter{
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
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LogApp.i("logqubo",position+":");
				// Sizes are set only when a new row view is inflated. Reused views keep them, and
				// every field below is rebound on each call. The image is
				// whisperSingleColumnImgSize wide at a 360:270 ratio. Example: 1020 px wide gives
				// 1020 * 270 / 360 = 765 px high.
				if(convertView==null){
					convertView = inflater.inflate(R.layout.item_user_profile_picture, null);
					View subView = convertView.findViewById(R.id.content_view);
					LinearLayout.LayoutParams layoutlp = (LinearLayout.LayoutParams)subView.getLayoutParams();
					layoutlp.width = whisperSingleColumnImgSize;
					subView.setLayoutParams(layoutlp);

					LinearLayout.LayoutParams imgLP = new LinearLayout.LayoutParams(whisperSingleColumnImgSize,(int) (whisperSingleColumnImgSize*270f/360f));
					imgLP.topMargin = getResources().getDimensionPixelSize(R.dimen.picture_margin_top);
					convertView.findViewById(R.id.video_big_photo).setLayoutParams(imgLP);

				}
				
				TextView time_text = (TextView) convertView.findViewById(R.id.time_text);
				
				updateTimeTextLogic(time_text,position);
				//地点
				TextView qubo_location = (TextView) convertView.findViewById(R.id.qubo_location);
				String location = UserInfoTrasformUtil.getTrasformCity2(voListDirect.get(position).getCity1(),
						voListDirect.get(position).getCity2(),RedsPageActivity.this);
				
				String time = DateUtil.formatDateHM(voListDirect.get(position).getBegintime());
				
				qubo_location.setText(time+" "+Html.fromHtml(location));
				//标题
				TextView video_title = (TextView) convertView.findViewById(R.id.video_title);
				if(!StringUtil.isEmpty(voListDirect.get(position).getTitle())){
					video_title.setText(voListDirect.get(position).getTitle());
					video_title.setVisibility(View.VISIBLE);
				} else {
					video_title.setVisibility(View.GONE);
				}
				
				String picUrl = voListDirect.get(position).getUrl();
				ImageViewTopCrop big_photo = (ImageViewTopCrop) convertView.findViewById(R.id.big_photo);
				big_photo.setImageURI(picUrl, RedsPageActivity.this);
				big_photo.setOnClickListener(new OnClickLimitListener() {
					@Override
					public void onClickLimit(View v) {
						// mWatchVideoEnter is recreated if it has been nulled, such as after
						// onDestroy.
						if(mWatchVideoEnter == null)mWatchVideoEnter = new WatchVideoEnter(RedsPageActivity.this);
						mWatchVideoEnter.enterVideo(voListDirect.get(position), new WatchVideoEnter.DeleteDelegate() {
							@Override
							public void videoDeleted(VideoVo vo) {
							}
						});
					}
				});
				//观看,点赞,聊天
				TextView picture_watcher_number = (TextView) convertView.findViewById(R.id.picture_watcher_number);
				// Each count falls back to "0" when its field is empty; non-empty values go
				// through ToolUtils.getNumberFromeK.
				if(!StringUtil.isEmpty(voListDirect.get(position).getOpt4())){
					picture_watcher_number.setText(ToolUtils.getNumberFromeK(voListDirect.get(position).getOpt4()));
				} else {
					picture_watcher_number.setText("0");
				}
				TextView picture_parise_number = (TextView) convertView.findViewById(R.id.picture_parise_number);
				if(!StringUtil.isEmpty(voListDirect.get(position).getOpt1())){
					picture_parise_number.setText(ToolUtils.getNumberFromeK(voListDirect.get(position).getOpt1()));
				} else {
					picture_parise_number.setText("0");
				}
				TextView picture_chat_number = (TextView) convertView.findViewById(R.id.picture_chat_number);
				if(!StringUtil.isEmpty(voListDirect.get(position).getOpt3())){
					picture_chat_number.setText(ToolUtils.getNumberFromeK(voListDirect.get(position).getOpt3()));
				} else {
					picture_chat_number.setText("0");
				}
				//直播(1)or回放(2)标识
				ImageView icon_main_live = (ImageView) convertView.findViewById(R.id.icon_main_live);
				if("1".equals(voListDirect.get(position).getVideotype())){
					icon_main_live.setVisibility(View.VISIBLE);
					icon_main_live.setImageResource(R.drawable.icon_main_live);
				} else if("2".equals(voListDirect.get(position).getVideotype())){
					icon_main_live.setVisibility(View.VISIBLE);
					icon_main_live.setImageResource(R.drawable.icon_main_reply);
				} else {
					icon_main_live.setVisibility(View.GONE);
				}

				TextView picture_delete_touch = (TextView) convertView.findViewById(R.id.picture_delete_touch);
				// The delete control in the shared row layout is always hidden on this page.
				picture_delete_touch.setVisibility(View.GONE);
			return convertView;
		}
		public void updateListView() {
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Only request code 0 with RESULT_OK is handled. The "VideoVo" extra is merged into the list,
	 * and any exception, such as a bad cast or a missing id, is swallowed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 0 && resultCode == RESULT_OK){//更新列表中的视频数据
			if(data!=null){
				try {
					VideoVo videoVo = (VideoVo) data.getSerializableExtra("VideoVo");
					updateNumbers(videoVo);
				} catch (Exception e) {
				}
				
			}
		}
	}
	
    //头像上传成功后
    private void uploadUserPhoto() {
    	if (reds_user_photo != null) {
    		reds_user_photo.setImageURI(userInfoUtil.getSpUserPhotoUrl(),300);
		}
    }
    
	private void updatePhoto(String imgath) {
		if (isChangHeadBg) {
			showProgressDialog(R.string.uploading_user_head_bg);
		} else {
			showProgressDialog(R.string.uploading_user_head);
		}
		uploadVideoImageUtil = new UploadVideoImageUtil(this, new UploadVideoImageBaseUtil.UploadVideoUtilDelegate() {
			
			@Override
			public void uploadPhotoSuccess(UploadUserPhotoResultVo result) {
				hideProgressDialog();
				if ("1".equals(result.getResult()) && !StringUtil.isEmpty(result.getUrl())) {
					LogApp.i("logqubo", "上传成功");
					if (userVo != null)
 					if (!isChangHeadBg) {
 						userVo.setPhoto(result.getUrl());
 						userInfoUtil.setSpUserPhotoUrl(result.getUrl());
 						uploadUserPhoto();
					} else {
						userVo.setUrl(result.getUrl());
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
				LogApp.i("logqubo", bytesWritten+"/"+totalSize);
			}
			
			@Override
			public void uploadPhotoFinish() {
				hideProgressDialog();
				LogApp.i("logqubo", "uploadPhotoFinish");
			}
			
			@Override
			public void uploadFailed() {
				hideProgressDialog();
				Toast.makeText(RedsPageActivity.this, "提交头像失败,请重试", Toast.LENGTH_SHORT).show();
				LogApp.i("logqubo", "uploadFailed");
			}
		});
		
		final String token = userInfoUtil.getSpUserToken();
		final HashMap<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("token", token);
		urlParams.put("src", ChannelCode.getChannelCode(this));// 渠道
		if (isChangHeadBg) {
			urlParams.put("method", "pagephoto");//上传的图片类型"pagephoto":页面背景   "head":用户头像 
		} else {
			urlParams.put("method", "head");//上传的图片类型"pagephoto":页面背景   "head":用户头像 
		}
		urlParams.put("version", StringUtil.getVersionName(this));// 版本号
		urlParams.put("imei", DeviceInfoUtil.getIMEI(this));// 设备
		urlParams.put("network", "" + DeviceInfoUtil.getNetType(this));// 网络状态
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				uploadVideoImageUtil.uploadUserPhoto(urlParams, QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoHandledFilePath());
			}
		});
	}

	/**
	 * Pull-to-refresh reloads both the profile and the first video page.
	 */
	@Override
	public void onReflash() {
		loadUserDetailInfo();
		LoadListDate();
	}
	
	private void updateDeleted(VideoVo vo){
		if(vo!=null && voListDirect!=null){
			for (int i = 0; i < voListDirect.size(); i++) {
				if(voListDirect.get(i).getId().equals(vo.getId())){
					voListDirect.remove(i);
					if(mDriectAdapter != null)
						mDriectAdapter.updateListView();
					break;
				}
			}
		}
	}
	//卡面信息赠与接口
	private PropVo mPvo = null;
	/**
	 * Holds the latest purchase dialog, so its pay callbacks can dismiss it and report results
	 * against it.
	 */
	private DialogPayBase mDialogPayBase;
	/**
	 * Sends "F00.68" with an empty body and keeps the returned PropVo for the send popup. On
	 * failure the previous mPvo, possibly null, is kept.
	 */
	private void loadCardInfo() {
			HashMap<String,String> bodyMap = new HashMap<String,String>();
			
			CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this, "F00.68", bodyMap, 
			new CommonRequestWrapDelegateAbstractImpl() {
				
				@Override
				public void requestSuccess(CommonResultBody resultBody) {
					PropBody propBody= (PropBody)resultBody;
					mPvo = propBody.getBody();
				}
				
				@Override
				public void requestServerResponseResultFailure(Context cxt,
						ResultHeaderVo resultvo, CommonResultBody resultBody) {
					super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
				}
			});
			commonRequestWrap.postCommonRequest();
		}
	
}
