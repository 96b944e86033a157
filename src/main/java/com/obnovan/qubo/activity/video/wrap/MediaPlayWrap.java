/*
 * Wraps a KSYMediaPlayer so it streams a URL onto a SurfaceView, and exposes it to a
 * MediaController through the MediaPlayerControl methods. The constructor registers for surface
 * callbacks and builds a player. startWatch sets the data source and prepares asynchronously, and
 * the prepared callback then starts playback, shows the controller and binds the current surface.
 * Surface callbacks and onResume all go through updateSuface to keep the player attached to the
 * live Surface. Player events are forwarded to a MediaPlayListen, and the error, completion and
 * prepare callbacks share the isOnError flag.
 */
package com.obnovan.qubo.activity.video.wrap;

import android.app.Activity;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 拉流帮助类
 */
public class MediaPlayWrap implements SurfaceHolder.Callback,
		MediaController.MediaPlayerControl {
	public static String TAG = "MediaPlayWrap";

	/**
	 * Last URL passed to startWatch; onResume requests it again when the player has to be rebuilt.
	 */
	private String mUrl = "";
	/**
	 * Holds a wall-clock timestamp set by the constructor or onPause; inside onResume it is
	 * overwritten with the milliseconds elapsed since then.
	 */
	private long mPauseTime = 0;
	/**
	 * Whether the player was playing when onPause ran; with a controller attached, onResume
	 * restarts playback only if this is true.
	 */
	private boolean mPausePlayingState = false;

	/**
	 * Last Surface given to the player, compared by reference in updateSuface so setSurface runs
	 * only when the holder's surface changes; surfaceDestroyed clears it so a recreated surface is
	 * attached again.
	 */
	private Surface mSurface = null;

	private SurfaceView mVideoSurfaceView = null;
	private SurfaceHolder mSurfaceHolder = null;

	private KSYMediaPlayer ksyMediaPlayer;

	/**
	 * 当前直播控制条
	 */
	MediaController mMediaController;

	/**
	 * Reported by canPause; stays false until the first onPrepared.
	 */
	private boolean mCanPause = false;
	boolean isCompletionAutoHideMediaController=true;//是否结束之后自动隐藏控制条
	private boolean isRepeat = false;

	/**
	 * Clears the error flag left by an earlier attempt, enables the controller and starts
	 * playback, then attaches the surface, so a surface created before preparing finished is bound
	 * here.
	 */
	private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(IMediaPlayer mp) {
			isOnError = false;
			LogApp.i(TAG, "onPrepared");
			mCanPause = true;
			if (mMediaController != null) {
				mMediaController.setEnabled(true);
				mMediaController.show();
				LogApp.i(TAG, "mMediaController.show()");
			}
			start();
			if(mMediaPlayListen!=null){
				mMediaPlayListen.onPrepared();
			}
			updateSuface(mSurfaceHolder);
		}
	};
	private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {

		@Override
		public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {
		}
	};

	private IMediaPlayer.OnSeekCompleteListener mOnSeekCompletedListener = new IMediaPlayer.OnSeekCompleteListener() {

		@Override
		public void onSeekComplete(IMediaPlayer mediaPlayer) {
		}
	};
	/**
	 * With repeat on, playback restarts from position 0 through playMauaml instead of reporting
	 * completion; while isOnError is set, neither path runs.
	 */
	private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(IMediaPlayer mediaPlayer) {// 播放结束回调，循环播放时从头再播
			LogApp.i(TAG, "onCompletion");
			if (mMediaController != null) {
				if(isCompletionAutoHideMediaController)
				mMediaController.hide(true);
				else{
					mMediaController.updatePausePlay();
				}
			}

			if (!isOnError) {
				if (isRepeat) {
					if (ksyMediaPlayer != null) {
							playMauaml();
					}
				} else {
					if (mMediaPlayListen != null) {
						mMediaPlayListen.onCompletion();
					}
				}
			}
		}
	};
	/**
	 * Set by onError, cleared by onPrepared and onResume; while true, onCompletion skips both
	 * replay and the listener.
	 */
	boolean isOnError = false;

	/**
	 * Logs by error code, hides the controller without animation flag and notifies the listener,
	 * then returns false.
	 */
	private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
			isOnError = true;
			switch (what) {
			case -1040:
				LogApp.e(TAG, "OnErrorListener, QYAuth failed:" + what
						+ ",errno:" + extra);
				break;
			case 1:
				LogApp.e(TAG, "OnErrorListener, Error Unknown:" + what
						+ ",extra:" + extra);
				break;
			default:
				LogApp.e(TAG, "onError, Error:" + what + ",extra:" + extra);
			}
			LogApp.i(TAG, "断了");
			if (mMediaController != null) {
				mMediaController.hide(false);
			}
			if (mMediaPlayListen != null)
				mMediaPlayListen.onError();
			return false;
		}
	};

	/**
	 * Forwards what and extra unchanged and returns true for every info event.
	 */
	public IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {

		@Override
		public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
			// 播放状态通知转给外部监听
			if (mMediaPlayListen != null) {
				mMediaPlayListen.onInfo(what, extra);
			}

			return true;
		}
	};

	public void setCompletionAutoHideMediaController(
			boolean isCompletionAutoHideMediaController) {
		this.isCompletionAutoHideMediaController = isCompletionAutoHideMediaController;
	}

	MediaPlayListen mMediaPlayListen;

	public interface MediaPlayListen {

		void onCompletion();

		void onPrepared();

		void onError();

		void onInfo(int what, int extra);

	}

	public VideoViewStartCallBack getmVideoViewStartCallBack() {
		return mVideoViewStartCallBack;
	}

	public void setmVideoViewStartCallBack(VideoViewStartCallBack mVideoViewStartCallBack) {
		this.mVideoViewStartCallBack = mVideoViewStartCallBack;
	}

	/**
	 * Optional hook run from start() each time playback starts, including after prepare and on
	 * each repeat.
	 */
	VideoViewStartCallBack mVideoViewStartCallBack;
	public interface VideoViewStartCallBack{
		public void VideoStart();
	}
	/**
	 * 
	 * Describe:播放活动
	 * 
	 * @param mActivity
	 * @param mvideoView
	 * @param mediaPlayListen
	 */
	public MediaPlayWrap(Activity mActivity, SurfaceView mvideoView,
			MediaPlayListen mediaPlayListen) {
		LogApp.i(TAG, "MediaPlayWrap");
		mPauseTime = System.currentTimeMillis();
		this.mActivity = mActivity;
		mVideoSurfaceView = mvideoView;
		mMediaPlayListen = mediaPlayListen;
		// Registering this class as the holder callback makes surface creation, change and
		// destruction keep the player's display in step.
		mSurfaceHolder = mVideoSurfaceView.getHolder();
		mSurfaceHolder.addCallback(this);
		mVideoSurfaceView.setKeepScreenOn(true);
		// The player is built here, so startWatch can be called right after construction.
		initMediaPlayer();
	}

	/**
	 * 
	 * Describe: 重新创建播放器并设置监听
	 * 
	 */
	private void initMediaPlayer() {
		// The previous player is released before a new one is built, so the old instance is not
		// left running when replaced.
		if (ksyMediaPlayer != null) {
			ksyMediaPlayer.release();
			ksyMediaPlayer = null;
		}
		// Credentials are regenerated on each build: the current Unix time in seconds, and an MD5
		// of the configured sign value concatenated with that time.
		String timeSec = String.valueOf(System.currentTimeMillis() / 1000);
		String signSeck = KSYConstants.md5(KSYConstants.SecretKeySign
				+ timeSec);

		ksyMediaPlayer = new KSYMediaPlayer.Builder(
				mActivity.getApplicationContext()).setAppId(KSYConstants.AppID)
				.setAccessKey(KSYConstants.AccessKey)
				.setSecretKeySign(signSeck).setTimeSec(timeSec).build();
		// Each listener is attached again because a newly built player starts without them.
		ksyMediaPlayer
				.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
		ksyMediaPlayer.setOnCompletionListener(mOnCompletionListener);
		ksyMediaPlayer.setOnPreparedListener(mOnPreparedListener);
		ksyMediaPlayer.setOnInfoListener(mOnInfoListener);
		ksyMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangeListener);
		ksyMediaPlayer.setOnErrorListener(mOnErrorListener);
		ksyMediaPlayer.setOnSeekCompleteListener(mOnSeekCompletedListener);
		ksyMediaPlayer.setScreenOnWhilePlaying(true);
	}

	/**
	 * 
	 * Describe:设置控制条，初始为隐藏且不可用
	 * 
	 * @param mMediaController
	 */
	public void setMediaController(MediaController mMediaController) {
		this.mMediaController = mMediaController;
		// The controller is hidden and disabled until onPrepared enables and shows it, so its
		// controls cannot act on a player that has no data source.
		this.mMediaController.hide(false);
		this.mMediaController.setMediaPlayer(this);
		this.mMediaController.setEnabled(false);
	}

	/**
	 * 
	 * Describe:重新创建播放器并再次开启直播
	 * 
	 * @param url
	 */
	public void ReStart(String url) {
		initMediaPlayer();
		startWatch(url);
	}

	/**
	 * 
	 * Describe:开始视频直播方法
	 * 
	 * @param url
	 */
	public void startWatch(String url) {
		// Raised before preparation finishes, so isPlaying() reports the requested state rather
		// than the player's.
		isPlaying=true;
		LogApp.i(TAG, "startWatch");
		mUrl = url;
		/** 直播地址不为空 **/
		if (!StringUtil.isEmpty(url)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("key1", "value1");
			Uri uri = Uri.parse(url);
			try {
				// prepareAsync returns at once and playback begins later in onPrepared; an
				// IOException is only printed, leaving the player unprepared.
				ksyMediaPlayer.setDataSource(mActivity, uri, map);
				ksyMediaPlayer.prepareAsync();
			} catch (IOException e) {
				e.printStackTrace();

			}
		} else {
			// An empty URL shows a toast and finishes the hosting Activity.
			Toast.makeText(mActivity, "直播出问题了 , 直播地址没了", Toast.LENGTH_SHORT)
					.show();
			mActivity.finish();
		}
	}

	private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener = new IMediaPlayer.OnVideoSizeChangedListener() {

		@Override
		public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int width, int height,
				int sarNum, int sarDen) {
		}
	};

	/** surface 变化时调用 **/

	public void updateSuface(SurfaceHolder mholder) {
		// setDisplay runs on every call, while setSurface runs only when the Surface object
		// differs from the cached one.
		if (ksyMediaPlayer != null && mholder != null) {
			Surface surface = mholder.getSurface();
			ksyMediaPlayer.setDisplay(mholder);
			ksyMediaPlayer.setScreenOnWhilePlaying(true);

			if (mSurface != surface) {
				mSurface = surface;
				ksyMediaPlayer.setSurface(mSurface);
			}

		}
	}

	/**
	 * 
	 * Describe:回到前台时恢复播放；无控制条时若暂停太久则重新创建播放器再拉流
	 * 
	 */

	public void onResume() {
		isOnError = false;
		LogApp.d(TAG, "onResume");
		updateSuface(mSurfaceHolder);
		// With a controller, playback resumes only if it was playing at onPause; otherwise the
		// user starts it from the controller.
		if (mMediaController != null) {
			if ( ksyMediaPlayer!= null && mPausePlayingState) {
				start();
				mMediaController.show();
			}
		} else {
			// Turns the pause timestamp into elapsed time. For example, pausing at 1000 ms and
			// resuming at 61000 ms gives 60000, which is at least 50000, so the player is rebuilt
			// and the URL requested again; a 20000 ms gap just calls start().
			mPauseTime = System.currentTimeMillis() - mPauseTime;
			if ( ksyMediaPlayer!= null) {
				if (mPauseTime >= 50000L) {
					initMediaPlayer();
					startWatch(mUrl);
				} else {
					start();
				}
			} else {
				// With no player, for example after release(), a new one is built and the saved
				// URL is played again.
				initMediaPlayer();
				startWatch(mUrl);
			}
		}
	}

	/** 进入后台时调用 **/
	public void onPause() {
		LogApp.d(TAG, "onPause");
		// Reset first so the flag stays false when there is no player to query.
		mPausePlayingState = false;
		mPauseTime = System.currentTimeMillis();
		if (ksyMediaPlayer != null) {
			// Read before pause(), so this holds the player's state before it was paused.
			mPausePlayingState = ksyMediaPlayer.isPlaying(); // 记录暂停前的播放状态
			ksyMediaPlayer.pause();
		}
	}
	/**
	 * 从头重新播放
	 */
	public void playMauaml(){
		// If getDuration() returns 0, as it does with no player, 0 >= 0 takes seekTo's
		// end-of-stream branch, which pauses and reports completion before start() runs.
		seekTo(0);
		start();
		if (mMediaController != null)
			mMediaController.show();
	}

	/**
	 * After this call the getters return 0 and start/pause do nothing to a player until
	 * initMediaPlayer runs again through onResume or ReStart.
	 */
	public void release() {
		if (ksyMediaPlayer != null) {
			ksyMediaPlayer.release();
			ksyMediaPlayer = null;
		}
	}

	/** 停止播放 **/

	public void stopWatch() {
		LogApp.d(TAG, "stopWatch");
		try {
			// Any exception from stop is swallowed, so callers get no sign of failure.
			if (ksyMediaPlayer != null) {
				ksyMediaPlayer.stop();
			}
		} catch (Exception e) {

		}

	}

	Activity mActivity;

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogApp.d(TAG, "surfaceChanged");
		updateSuface(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		LogApp.d(TAG, "surfaceChanged");
		updateSuface(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogApp.d(TAG, "surfaceDestroyed");
		// Only the cached Surface is dropped; the next created or changed callback attaches the
		// surface again because the cache no longer matches.
		if (ksyMediaPlayer != null) {
			mSurface = null;
		}
	}

	/**
	 * Requested playback state shown to the controller: set by start and startWatch, cleared by
	 * pause, and left untouched by onPause.
	 */
	boolean isPlaying=false;

	@Override
	public boolean isPlaying() {
		return isPlaying;
	}

	@Override
	public long getCurrentPosition() {
		return ksyMediaPlayer != null ? ksyMediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public void start() {
		isPlaying=true;
		if (ksyMediaPlayer != null) {
			ksyMediaPlayer.start();
		}
		if (mVideoViewStartCallBack != null) {
				mVideoViewStartCallBack.VideoStart();
		}
	}

	@Override
	public void pause() {
		isPlaying=false;
		if (ksyMediaPlayer != null) {
			ksyMediaPlayer.pause();
		}
	}

	@Override
	public long getDuration() {
		return ksyMediaPlayer != null ? ksyMediaPlayer.getDuration() : 0;
	}

	/** 从几秒开始播 */
	@Override
	public void seekTo(long pos) {
		LogApp.i(TAG, "onSeekTo:" + pos);
		// A target at or past the end counts as completion. With a duration of 120000,
		// seekTo(125000) resets the controller to 0, seeks, pauses and calls the listener's
		// onCompletion directly.
		if (pos >= getDuration()) {
			if (mOnCompletionListener != null) {
				if (mMediaController != null) {
					if (isCompletionAutoHideMediaController)
						mMediaController.hide(false);
					mMediaController.setProgress(0);
				}
				if (ksyMediaPlayer != null) {
					ksyMediaPlayer.seekTo(pos);
				}
				pause();
				if (mMediaPlayListen != null) {
					mMediaPlayListen.onCompletion();
				}
			}
		} else {
			// Earlier targets are applied only while the player reports playing; a seek requested
			// while paused is dropped.
			if (ksyMediaPlayer != null && ksyMediaPlayer.isPlaying()) {
				ksyMediaPlayer.seekTo(pos);
			}
		}
	}

	@Override
	public boolean canPause() {
		return mCanPause;
	}

	/**
	 * Read by onCompletion to choose between replaying and notifying the listener.
	 */
	public void setRepeat(boolean isRepeat) {
		this.isRepeat = isRepeat;
	}
}
