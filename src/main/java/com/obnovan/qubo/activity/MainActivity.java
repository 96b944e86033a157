/*
 * Runs the app's two-page home screen. A pager that cannot be swiped holds a videos fragment and a
 * self fragment, and two icon buttons switch between them; SetCurrentItem keeps each button's
 * drawable and bounce animation in step with the page. On create it starts a software update check
 * whose download progress arrives through updateHandler, handles any push message in the intent,
 * builds the views, requests the experience card, and asks for the pay check only while the stored
 * first-pay flag is not "1". Each resume may request location and the CDN list, mark the videos
 * page for reload, ask for the notice count and show the qudian dialog, which the shared
 * Global.isNeedLoad83 flag limits to one showing. A floating player fragment is added by a posted
 * runnable and removed at once, and isFragementState sends back presses to that player before the
 * two-press exit.
 */
package com.obnovan.qubo.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.qudian.MineQudianActivity;
import com.obnovan.qubo.base.gaode.GaoDeLocationUtil;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.dialogs.DialogFristPay;
import com.obnovan.qubo.dialogs.DialogShowQudian;
import com.obnovan.qubo.fragment.VideoPlayerViewFragement;
import com.obnovan.qubo.fragment.main.SelfMainFragment;
import com.obnovan.qubo.fragment.main.VideosMainFragment;
import com.obnovan.qubo.global.Global;
import com.obnovan.qubo.line.BestLine;
import com.obnovan.qubo.utils.GoUserHomePageUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.qudian.QudianWrap;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.utils.softupdate.FileUtil;
import com.obnovan.qubo.utils.softupdate.SoftCheckUpdateUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.check_isPay.CheckIsPayBody;
import com.obnovan.qubo.vo.check_isPay.CheckIsVo;
import com.obnovan.qubo.vo.mine_notice.MineNoticeBody;
import com.obnovan.qubo.vo.mine_notice.MineNoticeVo;
import com.obnovan.qubo.vo.mine_qudian.MineQudianVo;
import com.obnovan.qubo.vo.prop_vo.PropBody;
import com.obnovan.qubo.vo.push_vo.PushMessageVo;
import com.obnovan.qubo.widget.ForbidSlideViewPager;
import com.obnovan.qubo.widget.SoftUpdateView;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity {

    String                      TAG                        = "MainActivity";

    final public static int     FOR_UPLOAD_NUMBERS         = 0;
    /**
     * These are page indexes into mFragments and row indexes into mButtonRID and mButtonImageRID,
     * so they must match the order in which initView adds the fragments: videos first, self
     * second.
     */
    final public static int     TYPE_VIDEOS                = 0;
    final public static int     TYPE_SELF                  = 1;

    /**
     * onActivityResult matches this request code, and with result code 0x14d it switches to the
     * videos page.
     */
    final public static int     REQUEST_MINE_QUDIAN_CODE   = 0x1bC;

    private DialogShowQudian    mDialogShowQudian;
    private List<Fragment>      mFragments;

    private ForbidSlideViewPager mainViewPager;

    VideosMainFragment          mVideosMainFragment;
    SelfMainFragment            mSelfMainFragment;
    ImageView                   main_classify_pulish;

    View                        playVideoView;
    VideoPlayerViewFragement    mVideoPlayerViewFragement;
    private SoftUpdateView      softUpdateView;
    private Button              confirmBtn;
    private ImageView           home_page_notice_point;

    /**
     * These two arrays are read in parallel, and index i is also the page index. Row i of
     * mButtonImageRID holds button i's normal drawable at [0] and its selected drawable at [1].
     */
    final int []                mButtonRID                 = { R.id.icon_videos, R.id.icon_self };
    final int [][]               mButtonImageRID            = { { R.drawable.icon_main_videos_normal, R.drawable.icon_main_videos_selected },
                                                            { R.drawable.icon_main_self_normal, R.drawable.icon_main_self_select } };
    /**
     * initView fills this from mButtonRID, and SetCurrentItem checks it for null because it can be
     * called before initView.
     */
    private ImageButton []      mIconBtns;

    @Override
    protected int getLayoutId() {
        return R.layout.act_main_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A player restored with the activity is taken up again, so back and close still reach it.
        mVideoPlayerViewFragement = (VideoPlayerViewFragement) getSupportFragmentManager().findFragmentById(R.id.playVideoView);
        isFragementState = mVideoPlayerViewFragement != null;

        // Set true on every create so that either the pay-check reply or a resume can show the
        // qudian dialog. Whichever path shows it clears the flag, so it appears at most once per
        // create.
        Global.isNeedLoad83 = true;
        QuboApplication.getInstance().addActivity(this);

        SoftCheckUpdateUtil checkUpdateUtil = new SoftCheckUpdateUtil();

        // updateHandler is passed in to receive download progress. The progress view and confirm
        // button are taken from the util right after the check starts, and the handler then drives
        // them.
        checkUpdateUtil.checkSoftUpdate(this, updateHandler, false, DeviceInfoUtil.getScreenWidth(this));
        softUpdateView = checkUpdateUtil.getProcess();
        confirmBtn = checkUpdateUtil.getconfirmBtn();

        // notifiJump runs before initView, so it may only use the message's own fields, never this
        // activity's views.
        if (getIntent() != null) {
            PushMessageVo vo = ((PushMessageVo) getIntent().getSerializableExtra("msgvo"));

            if (vo != null) {
                notifiJump(vo);
            }
        }

        // initView must come before loadUserExperienceCard, because that request's success
        // callback calls into mSelfMainFragment, which initView creates.
        initView();
        loadUserExperienceCard();
        
        // Once a reply stores "1", later launches skip this request, and showing the qudian dialog
        // is left to onResume.
        if(!"1".equals(getUserInfoUtil().getIsShowFristPayDiaglog())){
            checkIsPay();
        }

    }

    /**
     * Posts an empty body under request code "F00.112"; CheckIsPayRequestWrapDelegateImpl handles
     * the reply.
     */
    private void checkIsPay() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this, "F00.112", bodyMap,  new CheckIsPayRequestWrapDelegateImpl());
        commonRequestWrap.postCommonRequest();
    }
    
    private class CheckIsPayRequestWrapDelegateImpl extends CommonRequestWrapDelegateAbstractImpl {

        @Override
        public void requestServerFailure(Context cxt) {
            super.requestServerFailure(cxt);
        }

        @Override
        public void requestSuccess(CommonResultBody resultBody) {
            CheckIsPayBody body = (CheckIsPayBody) resultBody;
            CheckIsVo vo = body.getBody();
            String pay = vo.getPay();
            // The pay value is saved before branching, and onCreate and onResume read it later.
            // For example, "1" stops further pay checks and lets onResume show the qudian dialog,
            // while "0" shows the first-pay dialog now and repeats the check on the next launch.
            getUserInfoUtil().setIsShowFristPayDiaglog(pay);
            if(!"1".equals(pay)){
                showFristPayDailog();
            }else{
                // This guard keeps the dialog from showing a second time when onResume has already
                // shown it and cleared the flag.
                if (Global.isNeedLoad83) {
                    showDialogQudian();
                    Global.isNeedLoad83 = false;
                }
            }
            
            
        }

    }
    
    /**
     * Handles the "F00.96" reply. A benefit count above zero stores "1" as the has-new-qudian flag
     * and any other value stores "0"; the red dot then follows the same count. An empty or missing
     * count leaves both the flag and the dot unchanged.
     */
    private class MinePointRequestWrapDelegateImpl extends CommonRequestWrapDelegateAbstractImpl {

        @Override
        public void requestServerFailure(Context cxt) {
            super.requestServerFailure(cxt);
        }

        @Override
        public void requestSuccess(CommonResultBody resultBody) {
            MineNoticeBody body = (MineNoticeBody) resultBody;
            MineNoticeVo vo = body.getBody();
            if (vo != null && !StringUtil.isEmpty(vo.getBenefitnums())) {
                if(getUserInfoUtil() != null){
                    Log.e(TAG, "趣点：Benefitnums -->"+vo.getBenefitnums());
                    if(StringUtil.string2int(vo.getBenefitnums())>0){
                        getUserInfoUtil().setIsHasNewQudian("1");
                    }else{
                        getUserInfoUtil().setIsHasNewQudian("0");
                    }
                }
                updateHome_page_NoticePoint(vo.getBenefitnums());
            }
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        if (!isAppOnForeground()) {
            isActive = false;
        }
    }

    /**
     * isActive is true from a resume until a stop that finds the app out of the foreground.
     * isFrist is true until the first onResume finishes, so the first resume does not ask the
     * videos fragment to reload.
     */
    boolean isActive  = false;
    boolean isFrist   = true;
    @Override
    public void onResume() {
        super.onResume();
        // When Global.isSetGpsBack is set, this whole block is skipped once; the flag is cleared
        // at the end of every resume.
        if (!Global.isSetGpsBack) {
            if (!isActive) {
                // The location request is posted, so it runs after onResume returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        new GaoDeLocationUtil(MainActivity.this).requestLocationAndIsUpload(true);
                    }
                });
                // The CDN list is fetched only when the network is available and the stored user
                // info reports isRepingNetwork.
                if (DeviceInfoUtil.isNetworkAvailable(this) && getUserInfoUtil().isRepingNetwork()) {
                    BestLine.getInstance(this).getCdnList();
                }
            }

            // On the first resume isFrist is true, so nothing is reloaded. After the app returns
            // from the background, isActive and isFrist are both false, so the videos fragment is
            // marked for reload.
            if (!isActive && !isFrist&& mVideosMainFragment != null) {
                mVideosMainFragment.setNeedReflashData();
            }

            // Opens page 0 and the videos fragment's inner page 1, then clears the flag so this
            // happens only once per setting.
            if (Global.isshowVideo) {
                SetCurrentItem(0);
                if (mVideosMainFragment != null) {
                    mVideosMainFragment.SetCurrentItem(1);
                }
                Global.isshowVideo = false;
            }
            isActive = true;
            isFrist = false;
           
        }
        Global.isSetGpsBack = false;
        
        
        // The notice request runs on every resume for as long as the stored getIsNeedLoad96 value
        // parses to a number above zero.
        if(StringUtil.string2int(getUserInfoUtil().getIsNeedLoad96())>0){
            checkMineNotice();
        }
        
        // This is the second path to the qudian dialog, taken when a pay value of "1" is already
        // stored. Clearing the shared flag keeps the pay-check reply from showing the dialog
        // again.
        if(("1".equals(getUserInfoUtil().getIsShowFristPayDiaglog()))&&Global.isNeedLoad83){
            showDialogQudian();
            Global.isNeedLoad83 = false;
        }
    }

    /**
     * The dismiss callback does nothing, so closing this dialog has no further effect here.
     */
    private void showFristPayDailog() {
        DialogFristPay mDialogFristPay = new DialogFristPay(this);
        mDialogFristPay.showDialog(new DialogFristPay.OnDisMissFristPage() {
          
            @Override
            public void OnDisMissFristPage(boolean is) {
            }
        });
    }

    /**
     * Sends the last watch-earning time as "benefitdate" under "F00.96";
     * MinePointRequestWrapDelegateImpl handles the reply.
     */
    private void checkMineNotice() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("benefitdate",getUserInfoUtil().getWatchEaringLastTime());
        CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this, "F00.96", bodyMap, new MinePointRequestWrapDelegateImpl());
        commonRequestWrap.postCommonRequest();
        
    }

   

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pay-check reply that arrives after destruction reads this flag and so does not show
        // the qudian dialog.
        Global.isNeedLoad83 = false;
    }

    /**
     * The text is parsed as a number: above zero shows the dot, anything else hides it. For
     * example, "3" makes it visible and "0" hides it. Nothing happens before the view has been
     * found.
     */
    private void updateHome_page_NoticePoint(String home_notice_num) {
        if (StringUtil.string2int(home_notice_num) > 0 && home_page_notice_point != null) {
            home_page_notice_point.setVisibility(View.VISIBLE);
        } else if (home_page_notice_point != null) {
            home_page_notice_point.setVisibility(View.GONE);
        }
    }

    private void initView() {
        home_page_notice_point = (ImageView) findViewById(R.id.home_page_notice_point);
        
        // The stored flag is "1" or "0", so the same numeric test sets the dot's starting state.
        updateHome_page_NoticePoint(getUserInfoUtil().getIsHasNewQudian());

        main_classify_pulish = (ImageView) findViewById(R.id.main_classify_pulish);
        main_classify_pulish.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                PublicUtils.startPublishLogic(MainActivity.this, getUserInfoUtil());
            }
        });

        // The add order fixes the page indexes: videos at 0 (TYPE_VIDEOS) and self at 1
        // (TYPE_SELF).
        mFragments = new ArrayList<Fragment>();
        mVideosMainFragment = new VideosMainFragment();
        mFragments.add(mVideosMainFragment);
        mSelfMainFragment = new SelfMainFragment();
        mFragments.add(mSelfMainFragment);

        mainViewPager = (ForbidSlideViewPager) findViewById(R.id.main_viewpager);

        // Swiping is off, so pages change only through SetCurrentItem. An offscreen limit of 4
        // exceeds the two pages, so both fragments stay loaded. Because saving is disabled, the
        // pager does not restore its own page, and SetCurrentItem(TYPE_VIDEOS) below sets the
        // start page.
        mainViewPager.setSaveEnabled(false);
        mainViewPager.setPagingEnabled(false);
        mainViewPager.setOffscreenPageLimit(4);
        mainViewPager.setAdapter(new VideosPagerAdapter(getSupportFragmentManager()));
        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Buttons are looked up in mButtonRID order, so mIconBtns[i] pairs with row i of
        // mButtonImageRID.
        mIconBtns = new ImageButton[mButtonRID.length];

        for (int i = 0; i < mButtonRID.length; i++) {
            mIconBtns[i] = ((ImageButton) findViewById(mButtonRID[i]));
            mIconBtns[i].setOnClickListener(mIcOnClickListener);

        }
        // Starting on the videos page also sets both icons to match.
        SetCurrentItem(TYPE_VIDEOS);
    }

    View.OnClickListener mIcOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.icon_videos:
                    SetCurrentItem(TYPE_VIDEOS);
                    break;
                case R.id.icon_self:
                    SetCurrentItem(TYPE_SELF);
                    // Choosing the self page hides the dot straight away by passing "0", whatever
                    // value is stored.
                    updateHome_page_NoticePoint("0");//点击之后之前红点隐藏掉
                    break;
            }
        }
    };

    /**
     * The pager moves without a smooth scroll, and only when index is below the page count. The
     * icons are updated either way. For example, index 1 makes button 0 normal and button 1
     * selected and animated; an out-of-range index leaves the pager alone and sets every icon to
     * normal.
     */
    public void SetCurrentItem(int index) {
        if (mainViewPager != null && index < mFragments.size()) {
            mainViewPager.setCurrentItem(index,false);
        }

        if (mIconBtns != null) {
            for (int i = 0; i < mButtonRID.length; i++) {
                if (index == i) {
                    if(mIconBtns[i]!=null){
                        mIconBtns[i].setImageResource(mButtonImageRID[i][1]);
                        playAnimator(mIconBtns[i]);
                    }
                } else {
                    if(mIconBtns[i]!=null){
                        mIconBtns[i].setImageResource(mButtonImageRID[i][0]);
                    }
                }
            }

        }
    }


    /**
     * Scales the view on both axes together, from 1.5 down to 1.0 over 500 ms, with a bounce.
     */
    private void playAnimator(View view) {
        ValueAnimator mScaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.5f, 1.0f);
        mScaleX.setDuration(500);
        mScaleX.setInterpolator(new BounceInterpolator());
        
        ValueAnimator mScaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.5f, 1.0f);
        mScaleY.setDuration(500);
        mScaleY.setInterpolator(new BounceInterpolator());
        
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(mScaleX,mScaleY);
        mAnimatorSet.start();
    }

    /**
     * Serves pages straight from mFragments, so the page count and order are those set in
     * initView.
     */
    public class VideosPagerAdapter extends FragmentPagerAdapter {
        public VideosPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * Message types 5, 8 and 12 open the sender's home page using the message's user id, star and
     * vip values; other types are ignored.
     */
    private void notifiJump(PushMessageVo vo) {
        if (vo != null) {
            switch (vo.getType()) {
                case 8:
                case 5:
                    GoUserHomePageUtil.goUserHomePage(this, vo.getUserid(), vo.getStar(), vo.getVip());
                    break;
                case 12:
                    GoUserHomePageUtil.goUserHomePage(this, vo.getUserid(), vo.getStar(), vo.getVip());
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        PushMessageVo vo = ((PushMessageVo) intent.getSerializableExtra("msgvo"));

        if (vo != null) {
            notifiJump(vo);
        }

        LogApp.i("xmpp", "oncreate");
    }

    /**
     * Scans the running processes for one whose name equals the package name and whose importance
     * is IMPORTANCE_FOREGROUND. If the list is null, the method returns false.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * Works only while no player is shown. The flag is set at once, so a repeated call before or
     * after the add is ignored and keeps the first URL. The add itself is posted, so it runs after
     * the current message finishes.
     */
    public void showPlayerView(final String videourl, final String videophoto,
            final Rect rect) {

        if (!isFragementState) {
            isFragementState = true;
            mPendingPlayerAdd = new Runnable() {

                @Override
                public void run() {
                    mPendingPlayerAdd = null;
                    mVideoPlayerViewFragement = new VideoPlayerViewFragement(videourl, videophoto, rect);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(R.id.playVideoView, mVideoPlayerViewFragement);
                    ft.commit();
                }
            };
            mPlayerHandler.post(mPendingPlayerAdd);
        }
    }

    /**
     * Created with the activity, so it posts to the looper of the thread that builds it.
     * hidePlayerView relies on this same handler to cancel a pending add.
     */
    private final Handler mPlayerHandler = new Handler();
    /**
     * Holds the add that is still waiting to run, or null. Both the runnable itself and
     * hidePlayerView clear it.
     */
    private Runnable mPendingPlayerAdd;

    /**
     * Removal runs at once, whereas adding was posted, so a hide right after a show cancels the
     * pending add.
     */
    public void hidePlayerView() {
        if (isFragementState) {
            isFragementState = false;
            if (mPendingPlayerAdd != null) {
                mPlayerHandler.removeCallbacks(mPendingPlayerAdd);
                mPendingPlayerAdd = null;
            }
            // If the add has already run, the fragment is removed. Nulling the reference sends
            // later back presses to the exit logic.
            if (mVideoPlayerViewFragement != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(mVideoPlayerViewFragement);
                ft.commit();
                mVideoPlayerViewFragement = null;
            }
        }
    }

    
    /**
     * Counts back presses within the reset window; a value of 2 sends the task to the back.
     */
    int     clickedBackCount      = 0;
    /**
     * True from a showPlayerView call until hidePlayerView, and also when onCreate finds a
     * restored player.
     */
    boolean isFragementState      = false;

    
    @Override
    public void onBackPressed() {
        // While a player is shown, the fragment handles back and the exit count is left untouched.
        if (isFragementState && mVideoPlayerViewFragement != null) {
             mVideoPlayerViewFragement.onBackPressed();
        } else {
            // For example, presses at 0 s and 1.5 s give counts 1 and 2: a toast first, then
            // moveTaskToBack. Presses at 0 s and 2.5 s are split by the reset at 2 s, so the
            // second press shows the toast again. Each press posts its own reset.
            clickedBackCount++;
            if (clickedBackCount >= 2) {
                moveTaskToBack(true);
            } else {
                Toast.makeText(this, getResources().getString(R.string.exit_confirm_warm), Toast.LENGTH_SHORT).show();
            }

            new Handler().postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    clickedBackCount = 0;
                }
            }, 2000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_MINE_QUDIAN_CODE) {
            // Switches to the videos page; SetCurrentItem also updates the icons.
            if (resultCode == 0x14d) {
                if (mainViewPager != null) {
                    SetCurrentItem(0);
                }
            }
        }

        // Every result, including the one handled above, is passed to both fragments.
        if (mFragments != null) {
            for (int i = 0; i < mFragments.size(); i++) {
                mFragments.get(i).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * count1, count2 and count3 hold the latest progress of download parts 0, 1 and 2, and count
     * is their sum.
     */
    int count  = 0;
    int count2 = 0;
    int count3 = 0;
    int count1 = 0;
    Handler updateHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // "step" replaces the stored value for its part rather than adding to it, so it is
                // treated as that part's running total. For example, with fileLength 300, parts
                // reporting 100, 100 and 100 give 300 and start the install. Because the test is
                // count >= fileLength, any later message also calls the install again.
                int index = msg.getData().getInt("index");
                int len = msg.getData().getInt("step");
                int fileLength = msg.getData().getInt("fileLength");
                if (softUpdateView != null) {
                    softUpdateView.setVisibility(View.VISIBLE);
                    softUpdateView.setMax(fileLength);
                    if (index == 0) {
                        count1 = len;
                    }
                    if (index == 1) {
                        count2 = len;
                    }
                    if (index == 2) {
                        count3 = len;
                    }
                    count = count1 + count2 + count3;
                    softUpdateView.setProgress(count);
                }
                if (count >= fileLength) {
                    FileUtil.installFuction(getApplicationContext(), confirmBtn);
                }
            }
        }
    };
    
    private void showDialogQudian() {
        // The stored value is read before the request, so the value at call time decides whether
        // the dialog may show.
        final String isNeedShowQudiglog = getUserInfoUtil().getIsNeedShowQuDiaglog();
        // Runs only when UserInfoPreUtil.isBindMobile reports a bound mobile number.
        if(getUserInfoUtil()!=null&&UserInfoPreUtil.isBindMobile(this)){
            
            QudianWrap wrap  =new QudianWrap(new QudianWrap.QudianInterface() {
    
                @Override
                public void callBack(ArrayList<MineQudianVo> listvo) {
                    
                    updateHome_page_NoticePoint(getUserInfoUtil().getIsHasNewQudian());//请求完趣点
                    // The dialog shows only while the stored value is not "1". Saving "1"
                    // afterwards stops it from appearing on later requests.
                    if (!"1".equals(isNeedShowQudiglog))
                    {
                        mDialogShowQudian = new DialogShowQudian(MainActivity.this, listvo);
                        mDialogShowQudian.showDialog(new DialogShowQudian.DialogDismisListen() {
    
                            @Override
                            public void DialogDismised(int type) {
                                // Dismiss type 1 opens MineQudianActivity; any other type just
                                // closes the dialog.
                                if (type == 1) {
                                    Intent it = new Intent(MainActivity.this, MineQudianActivity.class);
                                    startActivity(it);
                                }
                            }
                        });
                        getUserInfoUtil().setIsNeedShowQuDiaglog("1");
                    }
                }
    
                @Override
                public void postSuccess() {
                    updateHome_page_NoticePoint(getUserInfoUtil().getIsHasNewQudian());//请求完趣点
                    
                }
            },this);
            wrap.getQudianAction(this);
        }
    }

    /**
     * Sends the last experience-card time as "date" under "F00.105".
     */
    private void loadUserExperienceCard() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("date", getUserInfoUtil().getLastGetexperienceCardTime());
        CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this, "F00.105", bodyMap, new CommonRequestWrapDelegateAbstractImpl() {

            @Override
            public void requestStart(ProgressDialog progressDialog) {
                super.requestStart(progressDialog);
            }

            @Override
            public void requestSuccess(CommonResultBody resultBody) {

                PropBody body = (PropBody) resultBody;
                String nums = body.getBody().getNums();
                // Any value other than "0" turns on the self fragment's VIP point, and the dot
                // follows the numeric value. For example, "2" turns on both, and "0" turns off
                // both.
                if(!"0".equals(nums)){
                    mSelfMainFragment.setShowVipPoint(true);
                }else{
                    mSelfMainFragment.setShowVipPoint(false);
                }
                updateHome_page_NoticePoint(nums);
            }

            @Override
            public void requestServerFailure(Context cxt) {
                super.requestServerFailure(cxt);
            }

            @Override
            public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
                super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
            }

            @Override
            public void requestFinish() {
                super.requestFinish();
            }
        });
        commonRequestWrap.postCommonRequest();
    }
}
