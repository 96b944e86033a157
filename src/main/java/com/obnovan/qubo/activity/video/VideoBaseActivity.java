/*
 * Base screen for video playback: onCreate reads the VideoVo extra and sizes a square animation
 * area and a bottom bar from the screen width. Subclasses then call initBottonFuction to build the
 * reply, participant and effect wraps and the comment input bar, and call startCountTime to start
 * a one-second timer. They supply the layout and the UI reactions through the abstract hooks.
 * Comments and praise go to the server through videoOperation, whose reply can start a cooldown
 * that the timer counts down on the comment button. XMPP packets reach ProcessPacket, which passes
 * them to the wraps. While a purchase or rules dialog is open, user-info requests are held back
 * and replayed when the dialog is dismissed.
 */
package com.obnovan.qubo.activity.video;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.config.chatframe.EditUserChatFrameActivity;
import com.obnovan.qubo.activity.video.dialog.DialogRedPackageRules;
import com.obnovan.qubo.activity.video.dialog.DialogVideoPersonInfoWrap;
import com.obnovan.qubo.activity.video.wrap.AnimationSurfaceView;
import com.obnovan.qubo.activity.video.wrap.LiveConstants;
import com.obnovan.qubo.activity.video.wrap.LoadUserInfoWrap;
import com.obnovan.qubo.activity.video.wrap.UpdateUserInfoInterface;
import com.obnovan.qubo.activity.video.wrap.VideoEffectWrap;
import com.obnovan.qubo.activity.video.wrap.VideoPersonWrap;
import com.obnovan.qubo.activity.video.wrap.VideoReplyWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.utils.BroadCastUtil;
import com.obnovan.qubo.utils.DateUtil;
import com.obnovan.qubo.utils.keyboard.CommonInputBar;
import com.obnovan.qubo.utils.pay.PayUtils;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayBase;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayProp;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayVip;
import com.obnovan.qubo.utils.pay.wrap.PaystateInterfaceImpl;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.pay_vo.PayVo;
import com.obnovan.qubo.vo.praised_share_comment_vo.PraiseShareCommentBody;
import com.obnovan.qubo.vo.praised_share_comment_vo.PraiseShareCommentVo;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.vo.push_vo.XmppMessageVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.vo.video.comment_vo.VideoCommentVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.qubo.xmpp.listener.NotificationPacketListener;
import com.obnovan.socialsdk.activity.UMActivity;
import com.obnovan.utils.DeviceInfoUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses implement seven abstract hooks, and they receive input-bar, effect, focus and XMPP
 * callbacks through the implemented interfaces.
 */
public abstract class VideoBaseActivity extends UMActivity implements LiveConstants, CommonInputBar.CommonInputBarDelegate, UpdateUserInfoInterface, NotificationPacketListener.XmppProcessPacket, VideoEffectWrap.VideoEffectInterface, DialogVideoPersonInfoWrap.FocusPersonCallBack {

	protected static final String TAG = "VideoDebug";
	
	protected ViewGroup mContentView;
	protected View live_botton;
	
	protected TextView live_time, live_type;
	
	protected ImageView live_close;
	private TextView live_comment;
 
	/**
	 * Static, so all instances of this class and its subclasses share it; each init overwrites it,
	 * and the pay callbacks and the -33 failure path change its flags in place.
	 */
	protected static VideoVo mVideoVo;
	/**
	 * Filled in by init; the width is used as the side of the square animation area and as the
	 * bottom bar's top margin.
	 */
	protected static int screenWidth = 0, screenHeigth = 0;
	/**
	 * Static and shared; the wraps and LoadUserInfoWrap get its value when they are created, so
	 * set it before initBottonFuction. At 0 the purchase methods show a toast instead of opening a
	 * dialog; at 2 the timer starts from zero and videoOperation sends the time.
	 */
	protected static int STATE_VIDEO = 0;
	
	/**
	 * Cleared in onDestroy; the timer task, sendMessage, ProcessPacket and playAnimation check it
	 * so that nothing updates views after destroy.
	 */
	protected boolean isRunning = true;
	boolean mIsLoadingUserInfo = false;
	/**
	 * Seconds shown on screen, seeded from the VideoVo time and incremented once per tick; it is
	 * also sent as "time" when STATE_VIDEO is 2.
	 */
	protected long videoCountTime = 0;
	/**
	 * Counts only the ticks of this screen, starting from 0, and is never reset here.
	 */
	protected long videoLocalCountTime = 0;
	/**
	 * Remaining cooldown ticks taken from the server reply; isCountDelayTime stays true while it
	 * runs, and during that time taps on the comment button are ignored.
	 */
	private int mCommentDelay = 0;
	private boolean isCountDelayTime = false;
	/**
	 * A single pending request: a later deferred user id overwrites an earlier one, so only the
	 * last one is replayed.
	 */
	private boolean isDelayShowUserInfo = false;
	/**
	 * Set just before each pay or rules dialog is shown, and cleared by delayShowUserInfo when
	 * that dialog is dismissed.
	 */
	private boolean isHasDialogShowing = false;
	private String mDelayShowUserID = "";
	
	private CommonInputBar commonInputBar;
	private Timer updateTimer;
	
	protected AnimationSurfaceView animationView;
	private VideoReplyWrap mReplywarp;
	protected VideoPersonWrap mVideoPersonWarp;
	protected VideoEffectWrap mVideoEffectWrap;
	
	private UserInfoPreUtil userInfoUtil;
	private DialogPayBase mDialogPayBase ;
    
	/**
	 * Passed as the dismiss listener to every dialog that sets isHasDialogShowing. It clears the
	 * flag first, so that the replayed updateUserInfor call loads the data instead of deferring it
	 * again.
	 */
	DialogInterface.OnDismissListener delayShowUserInfo = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			isHasDialogShowing = false;
			updateShowDelayUserInfo();
		}
	};
	
	/**
	 * Shared by the content view, the close button and the comment button, which init registers.
	 */
	View.OnClickListener mBaseOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// A tap on the background closes an open input bar and hides the bottom bar and the
			// operator views; it does nothing when the bar is closed.
			case R.id.contentView:
				if (commonInputBar != null && commonInputBar.isBarVisable()) {
					commonInputBar.hideChatInputBar();
					if (live_botton != null) {
						live_botton.setVisibility(View.GONE);
					}
					hideOperaterView();
				} 
				break;
			case R.id.live_close:
				ExitWarmming(0);
				break;
			case R.id.live_comment:
				if (mVideoVo != null) {
					// Only "1" allows commenting. Otherwise the server-supplied refusal text is
					// shown, which the -33 failure path in videoOperation may have replaced.
					if("1".equals(mVideoVo.getIsAllowComment())){
						if(!isCountDelayTime){
							updateInputBar();
						}
					}else{
						if(!isFinishing()){
							CustomDialog.showAlignCenterSingleDialog(VideoBaseActivity.this, mVideoVo.getNotAllowCommentText(), VideoBaseActivity.this.getResources().getString(R.string.dialog_text_sure), null);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature and the keep-screen-on flag are set before any content view is
		// installed, because Android rejects requestWindowFeature after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		// The layout must contain contentView, live_botton, live_time, live_type, live_close,
		// live_comment and animation_layout, because init uses each result of findViewById without
		// a null check.
		setContentView(getLayoutId());
		init();
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// updateInputBarStatus uses commonInputBar without a guard, so it only runs here after
		// initInputBar has created the bar.
		if(mIsInputBarInited){
			updateInputBarStatus();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set to false at once, so that a timer tick already queued cannot call the subclass hooks
		// after the views are released below.
		isRunning = false;
		if (updateTimer != null) {
			updateTimer.cancel();
			updateTimer = null;
		}
		if (animationView != null) {
			animationView.release();
			animationView = null;
		}
		
		if (mVideoPersonWarp != null) {
			mVideoPersonWarp.release();
			mVideoPersonWarp = null;
		}
		
		if (mVideoEffectWrap != null) {
			mVideoEffectWrap.release();
			mVideoEffectWrap = null;
		}
		
		if (mReplywarp != null) {
			mReplywarp.release();
			mReplywarp = null;
		}
		
		if (live_close != null){
			live_close.destroyDrawingCache();
			live_close = null;
		}
	
		if (mContentView != null){
			mContentView.removeAllViews();
			mContentView = null;
		}
		 // getUserInfoUtil never returns null, so this always clears the field; later callers get
		 // a new instance through the lazy getter.
		 if(this.getUserInfoUtil()!=null){
			 userInfoUtil=null;
		 }
	}

	private void init() {
		isRunning = true;
		screenWidth = DeviceInfoUtil.getScreenWidth(VideoBaseActivity.this);
		screenHeigth = DeviceInfoUtil.getScreenHeight(VideoBaseActivity.this);
		userInfoUtil = UserInfoPreUtil.getInstance(VideoBaseActivity.this);
		try {
			// A wrong type throws ClassCastException and leaves an empty VideoVo. An absent extra
			// returns null without an exception, so mVideoVo can still be null, which is why many
			// paths check it.
			mVideoVo = (VideoVo) getIntent().getSerializableExtra("VideoVo");
		} catch (Exception e) {
			mVideoVo = new VideoVo();
		}
		mContentView = (ViewGroup) findViewById(R.id.contentView);
		live_botton = findViewById(R.id.live_botton);
		live_time = (TextView) findViewById(R.id.live_time);
		live_type = (TextView) findViewById(R.id.live_type);
		live_close = (ImageView) findViewById(R.id.live_close);
		live_comment = (TextView) findViewById(R.id.live_comment);
		animationView = (AnimationSurfaceView) findViewById(R.id.animation_layout);
		mContentView.setOnClickListener(mBaseOnclickListener);
		live_close.setOnClickListener(mBaseOnclickListener);
		live_comment.setOnClickListener(mBaseOnclickListener);
		// live_botton's parent must be a FrameLayout for this cast. On a screen 1080 px wide, the
		// animation view becomes 1080×1080 and the bar starts 1080 px from the top, just below it.
		FrameLayout.LayoutParams bottonParams = (FrameLayout.LayoutParams) live_botton.getLayoutParams();
		bottonParams.topMargin = screenWidth;
		live_botton.setLayoutParams(bottonParams);
		FrameLayout.LayoutParams animationParamer = new FrameLayout.LayoutParams(screenWidth, screenWidth);
		animationView.setLayoutParams(animationParamer);
		
		
	}
	
	/**
	 * Builds the wraps from the current mVideoVo and STATE_VIDEO, then the input bar; until this
	 * runs, the helpers that forward to the wraps do nothing because the fields are null.
	 */
	protected void initBottonFuction() {
		if (mContentView == null) {
			mContentView = (ViewGroup) findViewById(R.id.contentView);
		}
		mReplywarp = new VideoReplyWrap(this, mContentView, mVideoVo, this,STATE_VIDEO);
		mVideoPersonWarp = new VideoPersonWrap(this, mContentView, mVideoVo, STATE_VIDEO);
		mVideoEffectWrap = new VideoEffectWrap(this, mContentView, this,mVideoVo, STATE_VIDEO);
		initInputBar();
	}
	
	
	@Override
	public void updateUserInfor(String userid) {
		if (!isHasDialogShowing) {
			LoadUserInfoWrap.getInstance(VideoBaseActivity.this)
					.loadUserDetailInfo(userid, mVideoVo, STATE_VIDEO,this);
		} else {
			isDelayShowUserInfo = true;
			mDelayShowUserID = userid;
		}
	}

	public void updateShowDelayUserInfo() {
		// Nothing is replayed unless a deferral happened and left a non-empty id. The flag is
		// cleared after the call, which is safe because isHasDialogShowing is already false at
		// that point.
		if (isDelayShowUserInfo && !StringUtil.isEmpty(mDelayShowUserID)) {
			updateUserInfor(mDelayShowUserID);
			isDelayShowUserInfo = false;
		}
	}

	/**
	 * 判断是否是用户本身
	 * @param userid
	 * @return
	 */
	protected boolean isMyself(String userid){
		// Compares the stored login id with the given id; a null argument gives false.
		return getUserInfoUtil().getSpUserId().equals(userid);
	}
	
	/**
	 * 初始化评论输入框
	 */
	private void initInputBar() {
		// The order matters: keyboard height is measured, the bar is built, then hidden so that it
		// starts closed. The initialised flag is set before updateInputBarStatus, which onResume
		// then calls again.
		commonInputBar = new CommonInputBar(this,
				mContentView.findViewById(R.id.common_input_bar), this);
		commonInputBar.checkKeyboardHeight();
		commonInputBar.initChatInputBar();
		commonInputBar.hideChatInputBar();
		mIsInputBarInited = true;
		updateInputBarStatus();
	}
	
	boolean mIsInputBarInited = false;
	/**
	 * The two enable helpers below use commonInputBar without a null check, so this must only run
	 * after initInputBar.
	 */
	private void updateInputBarStatus(){
		// 设置允许聊天
		if (commonInputBar != null) {
			EditText msgContentEdit = commonInputBar.getMsgContentEdit();
			msgContentEdit.setClickable(true);
			msgContentEdit.setFocusable(true);
			msgContentEdit.setFocusableInTouchMode(true);
			msgContentEdit.requestFocus();
		}
		enableMsgContentEditInput();
		enableEmojBtnResponseInput();
	}
	
	/**
	 * 使表情按钮可用
	 */
	private void enableEmojBtnResponseInput() {
		commonInputBar.enableButtonEmoji();
	}
	
	/**
	 * 使文字输入框可用
	 */
	private void enableMsgContentEditInput() {
		commonInputBar.enableMsgContentEditClick();
	}

	/**
	 * 显示关闭输入框
	 */
	protected void updateInputBar() {
		if (commonInputBar != null) {
			if (commonInputBar.isBarVisable()) {
				commonInputBar.hideChatInputBar();
				if (live_botton != null) {
					live_botton.setVisibility(View.VISIBLE);
				}
				showOperaterView();
			} else {
				commonInputBar.showChatInputBar();
				if (live_botton != null) {
					live_botton.setVisibility(View.GONE);
				}
				hideOperaterView();
			}
		}
	}
	
	protected void addCommentData(VideoCommentVo vo){
		if(mReplywarp!=null){
			mReplywarp.addData(vo);
		}
	}
	
	protected void reFlashCommontList(){
		if(mReplywarp!=null){
			mReplywarp.reFlashCommontList();
		}
	}

	/**
	 * 提交点赞响应
	 * @param number
	 */
	protected void CommitPraised(int number) {
		videoOperation("1", "0",number+"");
	}
	
	/**
	 * 添加参与人
	 * @param vo
	 */
	protected void addPerson(VideoVo vo){
		if(mVideoPersonWarp!=null){
			mVideoPersonWarp.addPseron(vo);
		}
	}

	/**
	 * 减少参与人
	 * @param vo
	 */
	protected void removePerson(VideoVo vo){
		if(mVideoPersonWarp!=null){
			mVideoPersonWarp.removePseron(vo);
		}
	}
	
	/**
	 * 添加大奖
	 * @param vo
	 */
	protected void addLuckPerson(VideoVo vo){
		if(mVideoEffectWrap!=null){
			// Sets effect type 1 before queueing. ProcessPacket uses 0 for special entrants and 2
			// for type "13" items, so the wrap can tell the sources apart.
			vo.setEnterEffectType(1);
			mVideoEffectWrap.addItem(vo);
		}
	}
	
	protected void startLoadingAnima(){
		if(animationView != null){
			animationView.startLoadingAnima();
		}
	}
	
	protected void stopLoadingAnima(){
		if(animationView != null){
			animationView.stopLoadingAnima();
		}
	}

	/**
	 * 开始计时
	 */
	protected void startCountTime() {
		LogApp.i(TAG, "开始计时");
		// The seed comes from the VideoVo time unless that time is empty or STATE_VIDEO is 2. A
		// non-numeric time string throws NumberFormatException from Integer.valueOf.
		if(mVideoVo!=null&&!StringUtil.isEmpty(mVideoVo.getTime())&&STATE_VIDEO!=2){
			videoCountTime = Integer.valueOf(mVideoVo.getTime());
		}else{
			videoCountTime = 0;
		}
		// Fires at once and then every 1000 ms. The task formats the value before incrementing it,
		// so a seed of 65 first shows calVideoConTime(65) and then 66.
		updateTimer = new Timer();
		updateTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (isRunning) {
					final String time = DateUtil.calVideoConTime(videoCountTime);
					videoCountTime = videoCountTime + 1;
					videoLocalCountTime = videoLocalCountTime + 1;
					// Timer runs on its own thread, so the view updates are posted to the UI
					// thread.
					VideoBaseActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateCountTime(time);
							updateDelayState();
						}
					});
				}
			}
		}, 0, 1000);
	}

	/**
	 * Cancels the timer but keeps the reference; a cancelled Timer cannot be reused, so a restart
	 * goes through startCountTime, which creates a new one.
	 */
	protected void stopCountTime() {
		if (updateTimer != null) {
			updateTimer.cancel();
		}

	}

	/**
	 * Runs once per tick and only during a cooldown. With a delay of 3, the next ticks show 2, 1
	 * and 0, and the fourth tick restores the "发言" label and the normal background. The countdown
	 * advances only while the timer runs.
	 */
	protected void updateDelayState() {
		if (live_comment != null&&isCountDelayTime) {
			if (mCommentDelay > 0) {
				mCommentDelay--;
				live_comment.setText(String.valueOf(mCommentDelay));
				live_comment.setTextColor(0xffffffff);
				live_comment.setBackgroundResource(R.drawable.live_comment_disable);
			} else {
				isCountDelayTime = false;
				live_comment.setTextColor(0xff000000);
				live_comment.setText("发言");
				live_comment.setBackgroundResource(R.drawable.live_comment);
			}
		}
	}

	/**
	 * 点赞、评论提交服务器
	 */
	protected void videoOperation(final String type ,String commentType , String content) {
		// The request body uses "id", "type" and "network". Type "3" adds "content" and
		// "commenttype", and type "1" adds the count as "nums".
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("id", mVideoVo.getId());
		bodyMap.put("type", type);
		// This if has no braces, so it controls only the "time" put on the next line.
		if(STATE_VIDEO==2)
	    bodyMap.put("time", videoCountTime+"");
	    switch(type){
	    case "3":
	    	bodyMap.put("content", content);
	    	bodyMap.put("commenttype",commentType);
	    	break;
	    case "1":
	    	bodyMap.put("nums", content);
	    	break;
	    }
		bodyMap.put("network", DeviceInfoUtil.getNetType(VideoBaseActivity.this) + "");
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(VideoBaseActivity.this, "F00.15", bodyMap, new CommonRequestWrapDelegateAbstractImpl(){
 
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				// Praise and comments share this callback, so a praise reply that carries a delay
				// also starts the comment cooldown; a missing body vo gives 0, which means no
				// cooldown.
				PraiseShareCommentBody body = (PraiseShareCommentBody) resultBody;
					if (body != null) {
						PraiseShareCommentVo vo = body.getBody();
						mCommentDelay = 0;
						mCommentDelay = vo == null ? 0 : StringUtil.string2int(vo.getDelay());
						if(mCommentDelay>0){
							isCountDelayTime = true;
						}
					}
			}

			@Override
			public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
				// On result -33, commenting is switched off locally and the detail text is stored,
				// so the next tap on the comment button shows that text instead of opening the
				// bar. The text comes from the body when one exists, otherwise from the header's
				// result.
				if("-33".equals(resultvo.getResultID())){
					mVideoVo.setIsAllowComment("0");
					String detail = "";
					if(resultBody != null){
						PraiseShareCommentBody body = (PraiseShareCommentBody) resultBody;
						if (body != null) {
							PraiseShareCommentVo vo = body.getBody();
							if(vo != null){
								mVideoVo.setNotAllowCommentText(vo.getDetail());
								detail = vo.getDetail();
							}
						}   
					}else{
						detail = resultvo.getResult();
					}
					CustomDialog.showAlignCenterSingleDialog(VideoBaseActivity.this, detail,
							VideoBaseActivity.this.getResources().getString(R.string.dialog_text_sure), null);
				}else{
					// Every other failure code falls back to the default handling of the delegate.
					super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
				}
			}
			
		});
		commonRequestWrap.postCommonRequest();
	}

	@Override
	public void softInputClose() {
		if (live_botton != null) {
			live_botton.setVisibility(View.VISIBLE);
		}
		showOperaterView();
		if(animationView!=null){
			animationView.setDrawZan(true);
		}
	}
	@Override
	public void softInputOpen() {
		if(animationView!=null){
			animationView.setDrawZan(false);
		}
	}

	@Override
	public void sendMessage(String msgContent) {
		// Emoji are replaced before sending, so the server and the local copy get the same text.
		// The comment is inserted at the head of the list at once; ProcessPacket skips pushes from
		// the current user, so it does not appear twice.
		msgContent=StringUtil.replaceEmoji(msgContent);
		videoOperation("3","1", msgContent);
		if (commonInputBar != null) {
			commonInputBar.getMsgContentEdit().setText("");
			commonInputBar.hideChatInputBar();
		}
		if (isRunning) {
			VideoCommentVo vo = new VideoCommentVo();
			vo.setContent(msgContent);
			vo.setUserid(getUserInfoUtil().getSpUserId());
			vo.setNickname(getUserInfoUtil().getSpUserName());
			vo.setLevel(getUserInfoUtil().getSpUserLevel());
			vo.setChatframe(getUserInfoUtil().getSpChatFrame());
			vo.setVip(getUserInfoUtil().getSpUserVip());
			vo.setOfficiallevel(getUserInfoUtil().getSpUserOfficeLevel());
			vo.setCommenttype("1");
			if(mReplywarp!=null){
				mReplywarp.addDataTolisthead(vo);
			}
		}
	}
	
	@Override
	public void sendFashionMessage(String msgContent) {
		// Sends comment type "2". Unlike sendMessage, it leaves the edit text as it is, appends
		// the local copy through addData instead of inserting it at the head, and sets no official
		// level.
		msgContent=StringUtil.replaceEmoji(msgContent);
		videoOperation("3","2", msgContent);
		if (commonInputBar != null) {
			commonInputBar.hideChatInputBar();
		}
		if (isRunning) {
			VideoCommentVo vo = new VideoCommentVo();
			vo.setContent(msgContent);
			vo.setUserid(getUserInfoUtil().getSpUserId());
			vo.setNickname(getUserInfoUtil().getSpUserName());
			vo.setLevel(getUserInfoUtil().getSpUserLevel());
			vo.setChatframe(getUserInfoUtil().getSpChatFrame());
			vo.setVip(getUserInfoUtil().getSpUserVip());
			vo.setCommenttype("2");
			addCommentData(vo);
		}
	}
	

	@Override
	public boolean isBuyVip() {
		// At STATE_VIDEO 0 it only checks the gold flag and returns true when that flag is "1". In
		// any other state it opens the VIP purchase for item "2" and returns false, since the
		// purchase completes later in succeed.
		if(STATE_VIDEO == 0){
			if (!"1".equals(mVideoVo.getGold())) {
				Toast.makeText(VideoBaseActivity.this, "为不中断直播，请结束后去个人中心“道具”购买", Toast.LENGTH_SHORT).show();
				return false;
			} 
			return true;
		}else{
			PropVo aboutvo = new PropVo();
			aboutvo.setItemid("2");
			mDialogPayBase = new DialogPayVip(null, aboutvo, VideoBaseActivity.this,delayShowUserInfo,new PaystateInterfaceImpl(){
				@Override
				public void succeed(PayVo payVo) {
					getUserInfoUtil().setSpUserVip("1");
					mDialogPayBase.dialogDismiss();
					BroadCastUtil.sendBroadCastForUpdateMain(VideoBaseActivity.this);
				}
				@Override
				public void payResult() {
					super.payResult();
					PayUtils.showPayResults(VideoBaseActivity.this, mDialogPayBase, 0);
				}
			});
			// Set before showing, so that user-info requests made while the dialog is open are
			// deferred until delayShowUserInfo runs.
			isHasDialogShowing = true;
			mDialogPayBase.showDialog();
		}
		return false;
	}
	
	
	@Override
	public boolean isBuyAddLuck() {
		boolean isCanUse = false;
		if(STATE_VIDEO == 0){
			if ("1".equals(mVideoVo.getGold())) {
				Toast.makeText(VideoBaseActivity.this, "你目前拥有点赞成金，用起来吧！", Toast.LENGTH_SHORT).show();
				isCanUse = true;
			} else {
				Toast.makeText(VideoBaseActivity.this, "为不中断直播，请结束后去个人中心“道具”购买", Toast.LENGTH_SHORT).show();
				isCanUse = false;
			}
		}else{
			PropVo aboutvo = new PropVo();
			aboutvo.setItemid("4");
			mDialogPayBase =  new DialogPayProp(null, aboutvo, VideoBaseActivity.this,delayShowUserInfo,new PaystateInterfaceImpl(){
				@Override
				public void succeed(PayVo payVo) {
					mVideoVo.setGold("1");
					mDialogPayBase.dialogDismiss();
					BroadCastUtil.sendBroadCastForUpdateSelfUI(VideoBaseActivity.this);
				}
				
				@Override
				public void payResult() {
					super.payResult();
					PayUtils.showPayResults(VideoBaseActivity.this, mDialogPayBase, 0);
				} 
			});
			isHasDialogShowing = true;
			mDialogPayBase.showDialog();
		}
		return isCanUse;
	}
	

	@Override
	public boolean isBuyChatFrame() {
		boolean isCanUse = false;
		if(STATE_VIDEO == 0){
			if ("1".equals(getUserInfoUtil().getSpUserVip())) {
				Toast.makeText(VideoBaseActivity.this, "你已经是会员，请结束后去\"设置-多彩气泡框\"设置", Toast.LENGTH_SHORT).show();
				isCanUse = true;
			} else {
				Toast.makeText(VideoBaseActivity.this, "为不中断直播，请结束后去会员中心购买", Toast.LENGTH_SHORT).show();
				isCanUse = false;
			}
		}else{
			if ("1".equals(getUserInfoUtil().getSpUserVip())) {
				Intent intent = new Intent(VideoBaseActivity.this,EditUserChatFrameActivity.class);
				startActivity(intent);
			} else {
				PropVo aboutvo = new PropVo();
				aboutvo.setItemid("2");
				mDialogPayBase = new DialogPayVip(null, aboutvo, VideoBaseActivity.this,delayShowUserInfo,new PaystateInterfaceImpl(){
					@Override
					public void succeed(PayVo payVo) {
						if(mVideoVo!=null){
							mVideoVo.setVip("1");
						}
						getUserInfoUtil().setSpUserVip("1");
						mDialogPayBase.dialogDismiss();
						BroadCastUtil.sendBroadCastForUpdateMain(VideoBaseActivity.this);
					}
					
					@Override
					public void payResult() {
						super.payResult();
						PayUtils.showPayResults(VideoBaseActivity.this, mDialogPayBase, 1);
					}
				});
				isHasDialogShowing = true;
				mDialogPayBase.showDialog();
			}
		}
		return isCanUse;
	}
	
	@Override
	public void showRedBagRule() {
			DialogRedPackageRules mDialogRedPackageNo = new DialogRedPackageRules(this);
			isHasDialogShowing = true;
			mDialogRedPackageNo.showDialog(delayShowUserInfo);
	}
	

	@Override
	public boolean getExpression(int type) {
		boolean isCanUse = false;
		if(STATE_VIDEO == 0){
			if ("1".equals(mVideoVo.getExpression())) {
				if(type==1){
					Toast.makeText(VideoBaseActivity.this, "你目前拥有潮人大表情，用起来吧！", Toast.LENGTH_SHORT).show();
				}
				isCanUse = true;
			} else {
				Toast.makeText(VideoBaseActivity.this, "为不中断直播，请结束后去个人中心“道具”购买", Toast.LENGTH_SHORT).show();
				isCanUse = false;
			}
		}else{
			if ("1".equals(mVideoVo.getExpression())&&type==0) {
				isCanUse = true;
			} else {
				PropVo aboutvo = new PropVo();
				aboutvo.setItemid("6");
				mDialogPayBase = new DialogPayProp(null, aboutvo, VideoBaseActivity.this,delayShowUserInfo,new PaystateInterfaceImpl(){
					@Override
					public void succeed(PayVo payVo) {
						mVideoVo.setExpression("1");
						mDialogPayBase.dialogDismiss();
						BroadCastUtil.sendBroadCastForUpdateSelfUI(VideoBaseActivity.this);
					}
					@Override
					public void payResult() {
						super.payResult();
						PayUtils.showPayResults(VideoBaseActivity.this, mDialogPayBase, 0);
					}
				});
				isHasDialogShowing = true;
				mDialogPayBase.showDialog();
			}
		}
		return isCanUse;
	}
	

	/**
	 * Called in onCreate before init, so it must not rely on the fields that init sets.
	 */
	protected abstract int getLayoutId();

	/**
	 * Receives the formatted elapsed time on the UI thread once per second.
	 */
	protected abstract void updateCountTime(String time);

	protected abstract void showOperaterView();

	protected abstract void hideOperaterView();

	/**
	 * Receives the total parsed from a type "13" packet.
	 */
	protected abstract void updateStarNumbers(int totals);

	/**
	 * Called with 0 by the close button and by the back key.
	 */
	protected abstract void ExitWarmming(int requstcode);

	/**
	 * Receives the scale type parsed from a type "5" packet, already on the UI thread.
	 */
	protected abstract void  addScaleRateEffect(int effectid);
	
	@Override
	public void onBackPressed() {
		if (commonInputBar != null && commonInputBar.isBarVisable()) {
			commonInputBar.hideChatInputBar();
		} else {
			ExitWarmming(0);
		}
	}
	
	@Override
	public void FouchPersonCall(UserVo mUservo) {
        //关注主持人异步返回
    }

	
	@Override
	public void ParterPersonCall(String userid) {
		updateUserInfor(userid);
	}
	

	/**
	 * Only the first packet whose opt4 and online count are both something other than "0" sets the
	 * participant counters; after that, the counts come only from the wraps.
	 */
	boolean isGetFristOpt4AndOnlineNumber = false;
	@Override
	public void ProcessPacket(XmppMessageVo msgvo) {
		LogApp.i(TAG+"ProcessPacket",msgvo.toString());
		if(isRunning){
			String type=msgvo.getType();
			String showid=msgvo.getShowid();
			if(!isGetFristOpt4AndOnlineNumber&&!"0".equals(msgvo.getOnlinenums())&&!"0".equals(msgvo.getOpt4())){
				isGetFristOpt4AndOnlineNumber = true;
				if(mVideoPersonWarp!=null){
					mVideoPersonWarp.setNumbers(StringUtil.string2int(msgvo.getOpt4()), StringUtil.string2int(msgvo.getOnlinenums()));
				}
			}
			switch (type) {
			case "1": //点赞
				// Requires a showid and skips the current user's own praise. Only packets for the
				// video on screen reach the animation view.
				if(!StringUtil.isEmpty(showid)&&(StringUtil.isEmpty(msgvo.getUserid())||!getUserInfoUtil().getSpUserId().equals(msgvo.getUserid()))){
					if(mVideoVo!=null&&showid.equals(mVideoVo.getId())){
						if(animationView!=null){
							animationView.xmppLogic(msgvo);
						}
					}
				}
				break;
			case "3": //评论
				if(!StringUtil.isEmpty(showid)&&(StringUtil.isEmpty(msgvo.getUserid())||!getUserInfoUtil().getSpUserId().equals(msgvo.getUserid()))){
					if(mVideoVo!=null&&showid.equals(mVideoVo.getId())){
						VideoCommentVo vo =new VideoCommentVo();
						vo.setUserid(msgvo.getUserid());
						vo.setContent(msgvo.getContent());
						vo.setNickname(msgvo.getNickname());
						vo.setLevel(msgvo.getLevel());
						vo.setChatframe(msgvo.getChatframe());
						vo.setCommenttype(msgvo.getCommenttype());
						vo.setVip(msgvo.getVip());
						vo.setId(msgvo.getId());
						vo.setOfficiallevel(msgvo.getOfficiallevel());
						vo.setRed(msgvo.getRed());
						// Comments marked red "1" go to the head of the list, and all others are
						// appended.
						if("1".equals(msgvo.getRed())){
							if(mReplywarp!=null){
								mReplywarp.addDataTolisthead(vo);
							}
						}else{
							if(mReplywarp!=null){
								mReplywarp.addData(vo);
							}
						}
					}
				}
				break;
			case "14":
				StringUtil.isEmpty(showid);
				break;
			case "4": //参与人进入
				// Entries are not filtered by user, so the current user's own entry is also added.
				// A special "1" entrant additionally queues an entry effect of type 0.
				if(!StringUtil.isEmpty(showid)&&mVideoVo!=null&&showid.equals(mVideoVo.getId())){
					VideoVo vo = new VideoVo();
					vo.setUserid(msgvo.getUserid());
					vo.setPhoto(msgvo.getPhoto());
					vo.setSex(msgvo.getSex());
					vo.setLevel(msgvo.getLevel());
					vo.setNickname(msgvo.getNickname());
					vo.setRemark(msgvo.getRemark());
					vo.setReason(msgvo.getReason());
					vo.setContact(msgvo.getContact());
					vo.setCostlevel(msgvo.getCostlevel());
					vo.setVip(msgvo.getVip());
					vo.setSpecial(msgvo.getSpecial());
					vo.setOpt4(msgvo.getOpt4());
					vo.setOfficiallevel(msgvo.getOfficiallevel());
					vo.setOnlinenums(msgvo.getOnlinenums());
					addPerson(vo);
					if("1".equals(msgvo.getSpecial())&&mVideoEffectWrap!=null){
						vo.setEnterEffectType(0);
						mVideoEffectWrap.addItem(vo);
					}
				}
				break;
			case "0": //参与人离开
				// Skips the current user's own departure, then removes a participant built from
				// the packet.
				if(!StringUtil.isEmpty(showid)&&(StringUtil.isEmpty(msgvo.getUserid())||!getUserInfoUtil().getSpUserId().equals(msgvo.getUserid()))){
					if(mVideoVo!=null&&showid.equals(mVideoVo.getId())){
						VideoVo vo = new VideoVo();
						vo.setUserid(msgvo.getUserid());
						vo.setPhoto(msgvo.getPhoto());
						vo.setSex(msgvo.getSex());
						vo.setLevel(msgvo.getLevel());
						vo.setNickname(msgvo.getNickname());
						vo.setRemark(msgvo.getRemark());
						vo.setReason(msgvo.getReason());
						vo.setContact(msgvo.getContact());
						vo.setCostlevel(msgvo.getCostlevel());
						vo.setVip(msgvo.getVip());
						vo.setVip(msgvo.getSpecial());
						vo.setOpt4(msgvo.getOpt4());
						vo.setOnlinenums(msgvo.getOnlinenums());
						removePerson(vo);
					}
				}
				break;
			case "13": //点赞成金
				// Requires a non-empty showid and a sender other than the current user; it then
				// queues effect type 2, reports the total and inserts the packet's comment at the
				// head of the list.
				if(!StringUtil.isEmpty(showid)&&(StringUtil.isEmpty(msgvo.getUserid())||!getUserInfoUtil().getSpUserId().equals(msgvo.getUserid()))){
					VideoVo vo = new VideoVo();
					vo.setUserid(msgvo.getUserid());
					vo.setPhoto(msgvo.getPhoto());
					vo.setSex(msgvo.getSex());
					vo.setLevel(msgvo.getLevel());
					vo.setNickname(msgvo.getNickname());
					vo.setRemark(msgvo.getRemark());
					vo.setReason(msgvo.getReason());
					vo.setContact(msgvo.getContact());
					vo.setCostlevel(msgvo.getCostlevel());
					vo.setVip(msgvo.getVip());
					vo.setSpecial(msgvo.getSpecial());
					vo.setOpt4(msgvo.getOpt4());
					vo.setOfficiallevel(msgvo.getOfficiallevel());
					vo.setSendStars(StringUtil.string2int(msgvo.getNums()));
					vo.setTotals(StringUtil.string2int(msgvo.getTotals()));
					vo.setEnterEffectType(2);
					vo.setOnlinenums(msgvo.getOnlinenums());
					if(mVideoEffectWrap!=null){
						mVideoEffectWrap.addItem(vo);
					}
					updateStarNumbers(vo.getTotals());
					VideoCommentVo vocomment =new VideoCommentVo();
					vocomment.setUserid(msgvo.getUserid());
					vocomment.setContent(msgvo.getContent());
					vocomment.setNickname(msgvo.getNickname());
					vocomment.setLevel(msgvo.getLevel());
					vocomment.setChatframe(msgvo.getChatframe());
					vocomment.setCommenttype(msgvo.getCommenttype());
					vocomment.setVip(msgvo.getVip());
					vocomment.setId(msgvo.getId());
					vocomment.setRed(msgvo.getRed());
					if(mReplywarp!=null){
						mReplywarp.addDataTolisthead(vocomment);
					}
				}
				break;
			case "5": //倍率推送
				// Applies only when the scale type is not "0" and the video's chance flag is "1";
				// the hook runs on the UI thread because subclasses change views there.
				if(!"0".equals(msgvo.getScaletype())&&"1".equals(mVideoVo.getChance())){
		    		final int scaletype = StringUtil.string2int(msgvo.getScaletype());
		    		runOnUiThread(new Runnable() {
						@Override
						public void run() {
							addScaleRateEffect(scaletype);
						}
					});
				}
				break;
			}
		}
		
	}
	

	
	/**
	 * Shows the toast only when both the mobile and the Wi-Fi info objects exist and neither is
	 * connected; if getNetworkInfo returns null for either, no toast appears. Any exception is
	 * printed and ignored.
	 */
	protected BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (mobNetInfo != null&&wifiNetInfo != null&& !mobNetInfo.isConnected()&& !wifiNetInfo.isConnected()) {
					Toast.makeText(context, R.string.network_connect_error,Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Subclasses pair this with UnRegisterNetWorkReceiver. Unregistering sets the field to null,
	 * so a later register, or a second unregister, does nothing.
	 */
	protected void RegisterNetWorkReceiver(){
	    if(connectionReceiver!=null){
	        IntentFilter netIntentFilter = new IntentFilter();
	        netIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	        registerReceiver(connectionReceiver, netIntentFilter);
	    }
    }
	
	protected void UnRegisterNetWorkReceiver(){
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
            connectionReceiver = null;
        }
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	/**
	 * Both axes spring together from 1.3 to 1 over 500 ms with a bounce; the call does nothing
	 * after destroy or for a null view.
	 */
	protected void playAnimation(ImageView view) {
		if(!isRunning){
			return;
		}
		if (view!=null) {
			ValueAnimator scaleX = ObjectAnimator.ofFloat(view,View.SCALE_X, 1.3f, 1);
			scaleX.setDuration(500);
			scaleX.setInterpolator(new BounceInterpolator());
			ValueAnimator scaleY = ObjectAnimator.ofFloat(view,View.SCALE_Y, 1.3f, 1);
			scaleY.setDuration(500);
			scaleY.setInterpolator(new BounceInterpolator());
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(scaleX, scaleY);
			animatorSet.start();
		}
	}
	/**
	 * Creates the preferences helper lazily, so calls made after onDestroy has cleared the field
	 * still get an instance.
	 */
	public UserInfoPreUtil getUserInfoUtil() {
	    if(userInfoUtil==null)
	    	userInfoUtil=UserInfoPreUtil.getInstance(this);
		return userInfoUtil;
	}
	

}
