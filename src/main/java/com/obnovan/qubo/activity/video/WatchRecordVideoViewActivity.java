/*
 * Plays a recorded video in a square surface, with a media controller laid over the bottom edge
 * and a label showing how long ago the recording began. MediaPlayWrap reports player events back
 * through the MediaPlayListen callbacks, while TimeLogic polls the playback position to detect
 * stalls and to show or hide the loading animation. Both the error and completion paths show a
 * toast and then leave the screen after three seconds. destroyPlayer releases the player and
 * controller and nulls them, so later null-checked calls do nothing.
 */
package com.obnovan.qubo.activity.video;

import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.video.wrap.CommintVideoState;
import com.obnovan.qubo.activity.video.wrap.MediaController;
import com.obnovan.qubo.activity.video.wrap.MediaPlayWrap;
import com.obnovan.qubo.utils.DateUtil;
import com.testin.agent.TestinAgent;

import java.util.Date;

/**
 * 看录播视频
 */
public class WatchRecordVideoViewActivity extends WatchVideoBaseAvtivity implements MediaPlayWrap.MediaPlayListen {
	static final String TAG = "WatchRecordVideoActivity";
	MediaController mMediaController;
	MediaPlayWrap mMediaPlayWrap;
	int mMediacontrollerHeight = 0;
	boolean isPlayError = false;
	boolean idBuffer = false;
	long oldTime;
	int countNotRunningTime = 0;
	boolean isTimeNotRun = false;
	boolean isVideoPrepared = false;

	boolean isStartCount = true;
	String date = "";
	int cacheTime = 500;

	int reTryCount = 0;
	boolean isCompletioning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place while the superclass setup
		// runs.
		STATE_VIDEO = 2;
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		reTryCount = 0;
		init();
	};

	@Override
	public void onResume() {
		super.onResume();
		reTryCount = 0;
		isTimeNotRun = false;
		if (mMediaPlayWrap != null)
			mMediaPlayWrap.onResume();
		// Re-arms the single-shot guard in onCompletion for the next playback.
		isCompletioning = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mMediaPlayWrap != null)
			mMediaPlayWrap.onPause();
	}

	@Override
	protected void TimeLogic(String Date) {
		// Each call compares the current position with the earlier readings, so this only runs
		// while playback is active and the player exists.
		if (isRunning && mMediaPlayWrap != null && mMediaPlayWrap.isPlaying()) {
			// 当前播放的视频的位置
			videoCountTime = (long) mMediaPlayWrap.getCurrentPosition();
			// A zero position means playback has not really started; a non-zero reading marks that
			// it has, which turns off the startup check below.
			if (videoCountTime == 0) {
				countNotRunningTime++;
			} else {
				countNotRunningTime = 0;
				isTimeNotRun = true;
			}
			// Startup check: after two zero readings in a row the spinner shows, and on the
			// twentieth zero reading onError fires; setting isTimeNotRun first moves the next
			// readings to the else branch, so it fires once.
			if (countNotRunningTime >= 2 && isTimeNotRun == false) {
				startLoadingAnima();
				if (countNotRunningTime >= 20) {
					isTimeNotRun = true;
						onError();

				}
			} else {
				// 这儿为什么要判断0的时候，因为刚开始oldTime是等于0的，所以当初始化再数一停下来的时候两者就相等了，所以要过滤掉刚开始的数据

					if (oldTime != 0 && oldTime == mMediaPlayWrap.getCurrentPosition()) {
						startLoadingAnima();
						cacheTime = 500;// 加上开始缓冲的延迟
					} else if (oldTime != 0 && oldTime != mMediaPlayWrap.getCurrentPosition()) {
						stopLoadingAnima();
					}

				oldTime = mMediaPlayWrap.getCurrentPosition();
			}

		}
	}

	@Override
	protected int getShareType() {
		return 2;
	}

	@Override
	public void addScaleRateEffect(int scaletype) {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_videoview_record_watch;
	}

	@Override
	protected void restartWatch() {

	}

	@Override
	protected void VideoOverWarmming() {

	}

	public long getVideoCurTime() {
		return videoCountTime;
	}

	@Override
	protected void updateStarNumbers(int allNumber) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRunning = false;
		destroyPlayer();
	}

	@SuppressWarnings("deprecation")
	protected void init() {
		SurfaceView mSufaceView = (SurfaceView) findViewById(R.id.play_view);
		// The surface is square, screenWidth by screenWidth.
		FrameLayout.LayoutParams surfaceParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
		mSufaceView.setLayoutParams(surfaceParams);
		mMediaPlayWrap = new MediaPlayWrap(this, mSufaceView, this);
		mMediaController = (MediaController) findViewById(R.id.mediaController);
		mMediacontrollerHeight = getResources().getDimensionPixelSize(R.dimen.media_controler_height);
		FrameLayout.LayoutParams mediaParams = (FrameLayout.LayoutParams) mMediaController.getLayoutParams();
		// Puts the controller at the bottom of the square, e.g. screenWidth 1080 and height 120
		// give a top margin of 960.
		mediaParams.topMargin = screenWidth - mMediacontrollerHeight;
		mMediaController.setLayoutParams(mediaParams);
		LogApp.e("MediaController", "mediaParams.topMargin" + mediaParams.topMargin + "__screenWidth:" + screenWidth
				+ "__mMediacontrollerHeight:" + mMediacontrollerHeight);
		mMediaPlayWrap.setMediaController(mMediaController);

		live_type.setTextColor(getResources().getColor(R.color.color_video_time));
		live_type.setText(R.string.video_type_record);

		live_time.setVisibility(View.GONE);
		// The label shows year-month-day when the start time is at least a year ago, month-day
		// when at least a day ago, and is hidden otherwise or when there is no start time.
		if (!StringUtil.isEmpty(mVideoVo.getBegintime())) {
			if (DateUtil.calInterval(DateUtil.StringToDate(mVideoVo.getBegintime()), new Date(), "y") >= 1) {
				date = DateUtil.fromaterOutStringYMD(mVideoVo.getBegintime());
				live_time.setVisibility(View.VISIBLE);
				live_time.setText(date);
			} else if (DateUtil.calInterval(DateUtil.StringToDate(mVideoVo.getBegintime()), new Date(), "d") >= 1) {
				date = DateUtil.fromaterOutStringMD(mVideoVo.getBegintime());
				live_time.setText(date);
				live_time.setVisibility(View.VISIBLE);
			} else {
				date = "";
				live_time.setVisibility(View.GONE);
			}
		} else {
			live_time.setVisibility(View.GONE);
		}
		// Playback starts only after the controller is attached.
		mMediaPlayWrap.startWatch(mVideoVo.getUrl());
	}

	protected void destroyPlayer() {
		if (mMediaPlayWrap != null) {
			mMediaPlayWrap.release();
			// Nulling lets the null checks in the lifecycle methods and TimeLogic skip the
			// released player.
			mMediaPlayWrap = null;
		}

		if (mMediaController != null) {
			mMediaController.relese();
			mMediaController = null;
		}

		if (date != null) {
			date = null;
		}
	}

	@Override
	public void onPrepared() {
		LogApp.i(TAG, "onPrepared");
		if (isRunning) {
			isVideoPrepared = true;
			stopLoadingAnima();
			 hideImageCover();
			// Starts the timer only on the first prepare, even if the video prepares again.
			if (isStartCount) {
				isStartCount = false;
				startCountTime();// 开始计时
			}
			isPlayError = false;
			idBuffer = false;
		}
	}

	@Override
	public void onCompletion() {
		LogApp.i(TAG, "onCompletion");
		// Runs once until onResume clears the flag; after an error no toast or exit is scheduled
		// here, because onError schedules its own exit.
		if (isCompletioning == false) {
			isCompletioning = true;
			if (!isPlayError) {// 如果播放失败时弹的是失败提示，所以不能在提示播放完毕了
				Toast.makeText(WatchRecordVideoViewActivity.this, "视频已经播放完毕", Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						ExitWarmming(0);
					}
				}, 3000);
			}
		}

	}

	@Override
	public void onError() {
		isPlayError = true;
		stopLoadingAnima();
		Toast.makeText(this,R.string.cant_watch_now, Toast.LENGTH_SHORT).show();

		if (mVideoVo != null) {
			CommintVideoState.getInstance(this).CommitState(mVideoVo.getId(), "0", "-1");
			// A failure in the upload is caught, so the delayed exit below is still scheduled.
			try {
				TestinAgent.uploadException(getApplicationContext(), "看录播失败", new Throwable("看录播失败"));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ExitWarmming(0);
			}
		}, 3000);
	}

	@Override
	public void onInfo(int what, int extra) {
		switch (what) {
		case 701:// 等待
			startLoadingAnima();
			break;
		case 702:// 缓冲资料可以播放
			stopLoadingAnima();
			break;
		}
	}
}
