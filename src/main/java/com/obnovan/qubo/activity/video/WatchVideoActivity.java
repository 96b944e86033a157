/*
 * Plays one video stream in a square surface as wide as the screen, with star-sending and
 * lottery-box controls and a loading overlay on top. onCreate sets STATE_VIDEO and calls init,
 * which sizes the views, starts MediaPlayWrap with the video URL, wires the animation delegate and
 * then sets up the operate controls. onResume and onPause report entering and leaving, open and
 * close the XMPP connection, and pass the event on to the player. The player callbacks drive the
 * loading animation, a one-time success or failure report, and reconnect attempts that run while
 * isReconnecting stays true.
 */
package com.obnovan.qubo.activity.video;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.ToolUtils;
import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.video.dialog.DialogLottery;
import com.obnovan.qubo.activity.video.wrap.AnimationSurfaceView;
import com.obnovan.qubo.activity.video.wrap.CommintVideoState;
import com.obnovan.qubo.activity.video.wrap.MediaPlayWrap;
import com.obnovan.qubo.activity.video.wrap.PopStarGridWindownUtil;
import com.obnovan.qubo.activity.video.wrap.ScaleRateWarp;
import com.obnovan.qubo.activity.video.wrap.WatchVideoEnterQuit;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.qubo.xmpp.XmppManager;
import com.obnovan.utils.DeviceInfoUtil;
import com.testin.agent.TestinAgent;

/**
 * 视频
 */
public class WatchVideoActivity extends WatchVideoBaseAvtivity implements MediaPlayWrap.MediaPlayListen {

	String TAG = "WatchVideoActivity";
	protected ImageView live_star_icon;
	protected TextView live_star_number;
	protected View live_box_layout;
	protected ImageView live_box_icon;
	protected TextView live_box_number;
	protected ImageView live_rate;

	View mOprate_view;

	boolean isFristJoin = false;
	boolean isDetectOut = false;

	private SurfaceView mVideoSurfaceView = null;
	private int startNumber = 0;

	PopStarGridWindownUtil mPopGridStarWindownUtil;

	MediaPlayWrap mMediaPlayWrap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so any use during that call already sees 1. The same value is
		// later passed to DialogLottery and initQubView.
		STATE_VIDEO = 1;
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		init();
		isRunning = true;
		startCountTime();
		RegisterNetWorkReceiver();
	}

	@Override
	protected int getShareType() {
		return 1;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		LogApp.i("logqubo", event.getKeyCode() + "~");
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_video_watch;
	}

	/**
	 * The label depends only on whether the stored count is above zero, not on its exact value.
	 * Nothing happens when the box views were never looked up, which is the case when gift is not
	 * "1".
	 */
	private void updateLottoryNumber(boolean isAnimation) {
		if (live_box_number != null) {
			if (getUserInfoUtil().getLotteryNumbs() > 0) {
				live_box_number.setText("点击抽奖");
			} else {
				live_box_number.setText("抽奖机会0");
			}

			if (isAnimation && live_box_icon != null) {
				// A 5 px sideways move and a 5 degree turn about the centre each run with
				// CycleInterpolator(5) over 1000 ms, which gives five swings in one second.
				// AnimationSet(false) keeps each animation's own interpolator.
				Animation translateAnimation = new TranslateAnimation(0, 5, 0, 0);
				translateAnimation.setInterpolator(new CycleInterpolator(5));
				translateAnimation.setDuration(1000);

				Animation rotateAnimation = new RotateAnimation(0, 5, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setInterpolator(new CycleInterpolator(5));
				rotateAnimation.setDuration(1000);

				AnimationSet shake = new AnimationSet(false);
				shake.addAnimation(translateAnimation);
				shake.addAnimation(rotateAnimation);

				live_box_icon.startAnimation(shake);
			}
		}
	}

	@Override
	protected void updateStarNumbers(int numbers) {
		// The count only goes up here. For example, a push of 90 while 100 is shown is ignored, so
		// the counter never moves backwards on this path.
		if (numbers > startNumber) {
			startNumber = numbers;
			updateStarUI();
		}
	}

	private void updateStarUI() {
		// The text is built on the calling thread, and only the view update is posted to the UI
		// thread, so callers on other threads can use this method.
		final String text = ToolUtils.getNumberFromeK(startNumber + "");
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (live_star_number != null) {
					live_star_number.setText(text);
				}
			}
		});
	}

	private void initOprateView() {
		live_star_icon = (ImageView) findViewById(R.id.live_star_icon);
		// The star icon animation starts 2000 ms after setup.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				playAnimation(live_star_icon);
			}
		}, 2000);

		live_star_number = (TextView) findViewById(R.id.live_star_number);
		// Seeds the local count from the video's star string. Later pushes may only raise it.
		startNumber = StringUtil.string2int(mVideoVo.getStars());
		updateStarUI();
		live_star_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup fills the space below the square video, minus the status bar. For
				// example, 1920 − 1080 − 60 = 780 px.
				int PopHeight = screenHeigth - screenWidth - DeviceInfoUtil.getStatusBarHeight(WatchVideoActivity.this);
				mPopGridStarWindownUtil = new PopStarGridWindownUtil(WatchVideoActivity.this, mVideoVo, PopHeight,
						new PopStarGridWindownUtil.SendStarNumberCallBack() {

							@Override
							public void SendStarNumberSucessed(final int NumberStar, final String lotterryNumber) {

								// The stored count is read before it is overwritten so that the
								// server's value can be compared with it. Stored 2 and server "3"
								// give an offset of 1, a shake, and a toast for gift videos. A
								// lower or equal value gives neither.
								int curLotterNumber = getUserInfoUtil().getLotteryNumbs();
								int serverLotterNumber = StringUtil.string2int(lotterryNumber);
								boolean isAnimation = false;
								if (serverLotterNumber > curLotterNumber) {
									isAnimation = true;
									int offset = serverLotterNumber - curLotterNumber;
									if ("1".equals(mVideoVo.getGift())) {
										Toast.makeText(WatchVideoActivity.this, "恭喜获得" + offset + "次抽奖机会，开宝箱抽抽抽！",
												Toast.LENGTH_SHORT).show();
									}
								}
								// The server value replaces the stored one whether it went up or
								// down.
								getUserInfoUtil().setSpLotterynums(lotterryNumber);
								updateLottoryNumber(isAnimation);

								// The stars just sent are added directly. This skips the
								// only-increase check in updateStarNumbers.
								startNumber += NumberStar;
								if (mVideoEffectWrap != null) {
									// Describes the current user as the sender for the effect
									// queue. Cost level and VIP come from mVideoVo, and effect
									// type 2 is used.
									VideoVo videoVo = new VideoVo();
									videoVo.setUserid(getUserInfoUtil().getSpUserId());
									videoVo.setNickname(getUserInfoUtil().getSpUserName());
									videoVo.setPhoto(getUserInfoUtil().getSpUserPhotoUrl());
									videoVo.setUserid(getUserInfoUtil().getSpUserId());

									videoVo.setCostlevel(mVideoVo.getCostlevel());
									videoVo.setVip(mVideoVo.getVip());

									videoVo.setSendStars(NumberStar);
									videoVo.setEnterEffectType(2);
									mVideoEffectWrap.addItem(videoVo);
								}
								updateStarUI();
							}
						});
				// 进行显示
				mPopGridStarWindownUtil.showMoreMenu(findViewById(R.id.contentView));
			}
		});

		live_box_layout = findViewById(R.id.live_box_layout);
		// When gift is not "1", live_box_icon and live_box_number stay null, which makes
		// updateLottoryNumber a no-op.
		if ("1".equals(mVideoVo.getGift())) {
			live_box_layout.setVisibility(View.VISIBLE);
			live_box_icon = (ImageView) findViewById(R.id.live_box_icon);
			live_box_number = (TextView) findViewById(R.id.live_box_number);
			updateLottoryNumber(false);

			live_box_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int LotteryNumbes = getUserInfoUtil().getLotteryNumbs();
					if (LotteryNumbes > 0) {
						// The dialog is built on the first click and reused after that.
						if (mDialogLottery == null) {
							mDialogLottery = new DialogLottery(WatchVideoActivity.this, STATE_VIDEO);
						}
						mDialogLottery.showDialog(mVideoVo, mLotteryCallBack);
					} else {
						Toast.makeText(WatchVideoActivity.this, "单次送10福星可抽1次，机会累加！", Toast.LENGTH_SHORT).show();
					}
				}
			});

		} else {
			live_box_layout.setVisibility(View.GONE);
		}

	}

	private View live_pause_view;

	@Override
	protected void showPauseView() {
		super.showPauseView();
		if (live_pause_view != null) {
			if (live_pause_view.getVisibility() == View.GONE) {
				live_pause_view.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void hidePauseView() {
		super.hidePauseView();
		if (live_pause_view != null) {
			if (live_pause_view.getVisibility() == View.VISIBLE) {
				live_pause_view.setVisibility(View.GONE);
			}
		}
	}

	protected void init() {
		mVideoSurfaceView = (SurfaceView) findViewById(R.id.play_view);
		// The video and the pause overlay share one square layout object, so they always cover the
		// same area.
		FrameLayout.LayoutParams surParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
		mVideoSurfaceView.setLayoutParams(surParams);

		live_pause_view = findViewById(R.id.live_pause_view);
		live_pause_view.setLayoutParams(surParams);

		live_rate = (ImageView) findViewById(R.id.live_rate);
		int wr = this.getResources().getDimensionPixelSize(R.dimen.live_bag_rate_width);
		int hr = this.getResources().getDimensionPixelSize(R.dimen.live_bag_rate_height);

		int marginR = this.getResources().getDimensionPixelSize(R.dimen.live_operate_width);

		FrameLayout.LayoutParams rate_params = new FrameLayout.LayoutParams(wr, hr);
		// The bottom of the rate badge lines up with the bottom of the square video. Its right
		// margin is the width of the operate column.
		rate_params.topMargin = screenWidth - hr;
		rate_params.gravity = Gravity.RIGHT;
		rate_params.rightMargin = marginR;

		live_rate.setLayoutParams(rate_params);
		live_rate.setVisibility(View.INVISIBLE);

		live_type.setText(R.string.video_type_direct);
		// Holds the start timestamp at this point. onPrepared later turns it into the elapsed
		// time.
		mSucessedTime = System.currentTimeMillis();
		mMediaPlayWrap = new MediaPlayWrap(this, mVideoSurfaceView, this);
		// 设置拉流地址和开始拉流
		mMediaPlayWrap.startWatch(mVideoVo.getUrl());

		// 动画
		animationView.initQubView(this, mVideoVo, mContentView, STATE_VIDEO, new AnimationSurfaceView.AnimationDelegate() {
			// 添加幸运儿动画
			@Override
			public void AniAddLuckPerson(VideoVo mVideoVo) {
				addLuckPerson(mVideoVo);
			}

			// 提交点赞
			@Override
			public void AniCommitPraised(int number) {
				CommitPraised(number);
			}
		});

		mOprate_view = findViewById(R.id.oprate_view);
		mOprate_view.setVisibility(View.VISIBLE);
		int mviewEffectHeight = this.getResources().getDimensionPixelSize(R.dimen.qubo_personview_height);
		int operaHeight = this.getResources().getDimensionPixelSize(R.dimen.opreate_view_height);

		FrameLayout.LayoutParams operaParams = (FrameLayout.LayoutParams) mOprate_view.getLayoutParams();
		// Example: 1080 + 200 − 120 − 4 = 1156 px from the top, so the operate bar overlaps the
		// bottom of the effect area.
		operaParams.topMargin = screenWidth + mviewEffectHeight - operaHeight - 4;
		mOprate_view.setLayoutParams(operaParams);
		// Runs after the player has started. It needs mVideoVo and the screen sizes that are
		// already in use above.
		initOprateView();

	}

	@Override
	protected void restartWatch() {
		LogApp.i(TAG, "开始连接");
		if (mMediaPlayWrap != null) {
			mMediaPlayWrap.ReStart(mVideoVo.getUrl());
		}
	}

	private void stopWatch() {
		if (mMediaPlayWrap != null) {
			mMediaPlayWrap.stopWatch();
		}
	}

	@Override
	public void onResume() {
		// The first resume only sets isFristJoin. Every later resume reports entering again with
		// "1".
		super.onResume();
		// 非首次进入时重新上报进入直播间
		if (isFristJoin) {
			// 进入直播间
			if (mVideoVo != null && !StringUtil.isEmpty(mVideoVo.getId())) {
				WatchVideoEnterQuit enter = new WatchVideoEnterQuit(WatchVideoActivity.this, null);
				enter.enterWatchVideo(mVideoVo.getId(), "1", 0);
			}
		}
		isFristJoin = true;

		if (mVideoVo != null && !StringUtil.isEmpty(mVideoVo.getId())) {
			// A connection is opened on every resume and closed in onPause.
			XmppManager.getInstance(this).StartConnect(mVideoVo.getId(), this);
		}
		// 视频拉流调用
		if (mMediaPlayWrap != null) {
			mMediaPlayWrap.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The leave report is skipped once VideoOverWarmming has set isDetectOut.
		if (!isDetectOut) {
			if (mVideoVo != null && !StringUtil.isEmpty(mVideoVo.getId())) {
				// 上报退出直播间
				WatchVideoEnterQuit quit = new WatchVideoEnterQuit(WatchVideoActivity.this, null);
				quit.enterWatchVideo(mVideoVo.getId(), "0", 0, Long.valueOf(videoLocalCountTime));
			}
		}
		XmppManager.getInstance(this).StopConnect();
		// 视频拉流调用
		if (mMediaPlayWrap != null) {
			mMediaPlayWrap.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		// The player is released and the network receiver registered in onCreate is unregistered.
		isRunning = false;
		super.onDestroy();
		if (live_rate != null) {
			live_rate.destroyDrawingCache();
			live_rate = null;
		}

		if (mMediaPlayWrap != null) {
			mMediaPlayWrap.release();
		}

		UnRegisterNetWorkReceiver();
	}

	@Override
	protected void VideoOverWarmming() {
		// Acts only during reconnection. Clearing the flag makes any pending retry from onError do
		// nothing. Setting isDetectOut stops onPause from sending a leave report.
		if (isReconnecting) {
			isReconnecting = false;
			if (!this.isFinishing()) {
				ExitWarmming(1);

				isDetectOut = true;
			}

		}

	}

	@Override
	protected void TimeLogic(String time) {
		if (live_time != null) {
			live_time.setText(time);
		}

	}

	@Override
	public void addScaleRateEffect(int scaletype) {
		ScaleRateWarp.addScaleRateEffect(scaletype, live_rate);
	}

	DialogLottery mDialogLottery;
	/**
	 * The lottery dialog reports back through this callback to refresh the follow button and to
	 * shake the box label.
	 */
	DialogLottery.LotteryCallBack mLotteryCallBack = new DialogLottery.LotteryCallBack() {

		@Override
		public void LotteryFouchPersonCall(VideoVo mVideoVo) {
			updateFollowText(live_focus, mVideoVo);
		}

		@Override
		public void UpdateLottoryNumber() {
			updateLottoryNumber(true);
		}
	};
	boolean isCommintedSucessState = false;
	long mSucessedTime = 0;

	@Override
	public void onPrepared() {
		isReconnecting = false;
		if (!isCommintedSucessState && mVideoVo != null) {
			isCommintedSucessState = true;
			// Example: 2500 ms commits "2". 800 ms gives 0, so nothing is sent, but the flag is
			// still set, so no later report follows.
			mSucessedTime = Math.abs(System.currentTimeMillis() - mSucessedTime);
			if (mSucessedTime / 1000 > 0) {
				CommintVideoState.getInstance(WatchVideoActivity.this).CommitState(mVideoVo.getId(), "0",
						mSucessedTime / 1000 + "");
			}

		}
		// Runs on every prepare, including after a reconnect.
		stopLoadingAnima();
		hideImageCover();
	}

	boolean isCommintedFaildState = false;

	@Override
	public void onCompletion() {
		// With a valid id, the loading animation is shown and code "2" is sent. Without one,
		// ExitWarmming(0) is called.
		if (mVideoVo != null && !TextUtils.isEmpty(mVideoVo.getId())) {
			startLoadingAnima();
			videoEnterQuit(mVideoVo.getId(), "2", 0);
		} else {
			ExitWarmming(0);
		}

	}

	boolean isReconnecting = false;

	@Override
	public void onError() {
		// The player stops first. The "-1" state and the exception upload happen at most once for
		// each activity.
		stopWatch();
		if (!isCommintedFaildState && mVideoVo != null) {
			isCommintedFaildState = true;
			CommintVideoState.getInstance(WatchVideoActivity.this).CommitState(mVideoVo.getId(), "0", "-1");
			try {
				// Wrapped so that a failed upload cannot stop the reconnect scheduling below.
				TestinAgent.uploadException(this.getApplicationContext(), "拉流失败", new Throwable("拉流失败"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Starts the loading animation only on the first error of a reconnect run. Repeated errors
		// leave the flag set.
		if (!isReconnecting) {
			startLoadingAnima();
		}
		// 在这里进行重连
		isReconnecting = true;
		// Each error schedules a retry after 2000 ms. The retry does nothing if onPrepared or
		// VideoOverWarmming has cleared isReconnecting in the meantime.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isReconnecting) {
					LogApp.i(TAG, "重新连接：");

					if (mVideoVo != null && !StringUtil.isEmpty(mVideoVo.getId())) {
						// 当前正在观看的video的再次enterURl
						videoEnterQuit(mVideoVo.getId(), "2", 0);
					}
				}
			}
		}, 2000);

	}

	@Override
	public void onInfo(int what, int extra) {
		// Buffering start and end turn the loading animation on and off, and both hide the cover.
		// Other codes are ignored.
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			Log.i(TAG, "MEDIA_INFO_BUFFERING_START");
			startLoadingAnima();
			hideImageCover();
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			Log.i(TAG, "MEDIA_INFO_BUFFERING_END");
			stopLoadingAnima();
			hideImageCover();
			break;
		}
	}

	@Override
	protected void showOperaterView() {
		// Guarded in case this is called before init has looked up the view.
		if (mOprate_view != null) {
			mOprate_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void hideOperaterView() {
		if (mOprate_view != null) {
			mOprate_view.setVisibility(View.GONE);
		}
	}

}
