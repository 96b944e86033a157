// Stand-in for the KSY player SDK's KSYMediaPlayer: plays nothing; reports prepared, buffering info and completion from its own clock on the main looper.
package com.ksyun.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public class KSYMediaPlayer implements IMediaPlayer {
	private static final int STATE_IDLE = 0;
	private static final int STATE_INITIALIZED = 1;
	private static final int STATE_PREPARING = 2;
	private static final int STATE_PREPARED = 3;
	private static final int STATE_STARTED = 4;
	private static final int STATE_PAUSED = 5;
	private static final int STATE_COMPLETED = 6;
	private static final int STATE_STOPPED = 7;
	private static final int STATE_END = 9;

	private static final long PREPARE_DELAY_MS = 300;
	private static final long BUFFER_DELAY_MS = 300;

	/** Length of an on-demand source; live sources (rtmp/rtsp) have none and never complete. */
	private static volatile long sClipDurationMs = 10000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private OnPreparedListener mOnPreparedListener;
	private OnCompletionListener mOnCompletionListener;
	private OnBufferingUpdateListener mOnBufferingUpdateListener;
	private OnSeekCompleteListener mOnSeekCompleteListener;
	/**
	 * The video-size and error listeners are kept but never called in this stub, unlike the SDK,
	 * which reports the video size once it knows it and reports errors when a source fails.
	 */
	private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private OnErrorListener mOnErrorListener;
	private OnInfoListener mOnInfoListener;

	private int mState = STATE_IDLE;
	private boolean mLive;
	private long mDurationMs;
	private boolean mBuffered;
	private boolean mTicking;
	private long mPositionMs;
	private long mClockStartMs;

	/** Stand-in call: the length (ms) given to the on-demand sources prepared from now on. */
	public static void setClipDuration(long durationMs) {
		sClipDurationMs = durationMs;
	}

	/** Players not yet released, for endLiveStreams. */
	private static final java.util.Set<KSYMediaPlayer> sPlayers = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<KSYMediaPlayer, Boolean>());

	private KSYMediaPlayer() {
		sPlayers.add(this);
	}

	/** Stand-in call: every live stream that is playing ends (its host stopped): completion is reported. */
	public static void endLiveStreams() {
		for (KSYMediaPlayer p : new java.util.ArrayList<KSYMediaPlayer>(sPlayers)) {
			if (p.mLive && p.mState == STATE_STARTED) {
				p.stopClock();
				p.mHandler.post(p.mCompleted);
			}
		}
	}

	public static class Builder {

		public Builder(Context context) {
		}

		public Builder setAppId(String appId) {
			return this;
		}

		public Builder setAccessKey(String accessKey) {
			return this;
		}

		public Builder setSecretKeySign(String secretKeySign) {
			return this;
		}

		public Builder setTimeSec(String timeSec) {
			return this;
		}

		public KSYMediaPlayer build() {
			return new KSYMediaPlayer();
		}
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		mOnSeekCompleteListener = listener;
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	/**
	 * Does nothing here; the SDK keeps the screen on through the display while it plays.
	 */
	public void setScreenOnWhilePlaying(boolean screenOn) {
	}

	/**
	 * No frames are drawn, because the holder is dropped, whereas the SDK renders video onto it.
	 */
	public void setDisplay(SurfaceHolder holder) {
	}

	/**
	 * Likewise dropped; the SDK renders onto the given surface.
	 */
	public void setSurface(Surface surface) {
	}

	/**
	 * Only the scheme is read. Headers are ignored and nothing is opened, so this never throws and
	 * any source prepares, whereas the SDK opens the source and reports a failure.
	 */
	public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
		String scheme = uri.getScheme();
		mLive = "rtmp".equalsIgnoreCase(scheme) || "rtmps".equalsIgnoreCase(scheme) || "rtsp".equalsIgnoreCase(scheme);
		mState = STATE_INITIALIZED;
	}

	public void prepareAsync() {
		mHandler.removeCallbacksAndMessages(null);
		mTicking = false;
		mState = STATE_PREPARING;
		mDurationMs = mLive ? 0 : sClipDurationMs;
		mPositionMs = 0;
		mBuffered = false;
		// Prepared always arrives after a fixed 300 ms, not once a stream has actually been opened
		// as in the SDK.
		mHandler.postDelayed(mPrepared, PREPARE_DELAY_MS);
	}

	public void start() {
		if (mState == STATE_COMPLETED) {
			mPositionMs = 0;
		} else if (mState != STATE_PREPARED && mState != STATE_PAUSED) {
			return;
		}
		mState = STATE_STARTED;
		if (mBuffered) {
			startClock();
		} else {
			// The first start after preparing buffers a moment before the clock runs.
			mHandler.post(mBufferingStart);
			mHandler.postDelayed(mBufferingEnd, BUFFER_DELAY_MS);
		}
	}

	public void pause() {
		if (mState != STATE_STARTED) {
			return;
		}
		stopClock();
		mHandler.removeCallbacks(mBufferingEnd);
		mState = STATE_PAUSED;
	}

	public void stop() {
		stopClock();
		mHandler.removeCallbacksAndMessages(null);
		mState = STATE_STOPPED;
	}

	public void release() {
		stop();
		mState = STATE_END;
		sPlayers.remove(this);
		mOnPreparedListener = null;
		mOnCompletionListener = null;
		mOnBufferingUpdateListener = null;
		mOnSeekCompleteListener = null;
		mOnVideoSizeChangedListener = null;
		mOnErrorListener = null;
		mOnInfoListener = null;
	}

	public boolean isPlaying() {
		return mState == STATE_STARTED;
	}

	public long getDuration() {
		if (mState < STATE_PREPARED || mState > STATE_COMPLETED) {
			return 0;
		}
		return mDurationMs;
	}

	public long getCurrentPosition() {
		long position = mPositionMs;
		if (mTicking) {
			position += SystemClock.uptimeMillis() - mClockStartMs;
		}
		return mLive ? position : Math.min(position, getDuration());
	}

	public void seekTo(long msec) {
		if (mState < STATE_PREPARED || mState > STATE_COMPLETED) {
			return;
		}
		boolean ticking = mTicking;
		stopClock();
		mPositionMs = mLive ? Math.max(0, msec) : Math.max(0, Math.min(msec, getDuration()));
		if (mState == STATE_COMPLETED) {
			mState = STATE_PAUSED;
		}
		if (ticking) {
			startClock();
		}
		mHandler.post(mSeekComplete);
	}

	private void startClock() {
		mClockStartMs = SystemClock.uptimeMillis();
		mTicking = true;
		if (!mLive) {
			mHandler.postDelayed(mCompleted, Math.max(0, getDuration() - mPositionMs));
		}
	}

	private void stopClock() {
		if (mTicking) {
			mPositionMs = getCurrentPosition();
			mTicking = false;
		}
		mHandler.removeCallbacks(mCompleted);
	}

	private final Runnable mPrepared = new Runnable() {
		@Override
		public void run() {
			mState = STATE_PREPARED;
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(KSYMediaPlayer.this);
			}
		}
	};

	private final Runnable mBufferingStart = new Runnable() {
		@Override
		public void run() {
			if (mOnInfoListener != null) {
				mOnInfoListener.onInfo(KSYMediaPlayer.this, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
			}
		}
	};

	private final Runnable mBufferingEnd = new Runnable() {
		@Override
		public void run() {
			mBuffered = true;
			startClock();
			if (mOnInfoListener != null) {
				mOnInfoListener.onInfo(KSYMediaPlayer.this, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
			}
		}
	};

	private final Runnable mCompleted = new Runnable() {
		@Override
		public void run() {
			mPositionMs = getDuration();
			mTicking = false;
			mState = STATE_COMPLETED;
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(KSYMediaPlayer.this);
			}
		}
	};

	private final Runnable mSeekComplete = new Runnable() {
		@Override
		public void run() {
			if (mOnSeekCompleteListener != null) {
				mOnSeekCompleteListener.onSeekComplete(KSYMediaPlayer.this);
			}
		}
	};
}
