/*
 * Keeps one process-wide LiveCallback in a static field and passes events, video frames and audio
 * buffers to it through static entry points. Each entry point does nothing when no callback is
 * set, and setCallback replaces any earlier callback.
 */
package com.dortarix.vinnylive;

import com.obnovan.buildconfig.LogApp;

public class LiveObs {
	private static final String TAG = "LiveObs";
	
	public static final int OK_PublishConnect = 0;
	public static final int ERROR_PublishConnect = 1;
	
	public static final int OK_WatchConnect = 2;
	public static final int ERROR_WatchConnect = 3;
	
	public static final int StartBuffering = 4;
	public static final int StopBuffering = 5;
	
	public static final int ERROR_Param = 6; //提交的参数错误
	public static final int ERROR_NeedReconnect = 7;
	public static final int ERROR_Send = 8;

	public interface LiveCallback {
		public void notifyEvent(int event);

		public void notifyVideoData(byte[] data);

		public void notifyAudioData(byte[] data, int size);
	}

	private static LiveCallback mObserver = null;

	public static void setCallback(LiveCallback observer) {
		mObserver = observer;
	}

	/**
	 * The event is logged with its description even when no callback is set, but only the integer
	 * code reaches the callback; the desc text is not passed on.
	 */
	public static void onEvent(int event, String desc) {
		LogApp.d(TAG, "OnEvent: " + event + ", " + desc);
		if (mObserver != null)
			mObserver.notifyEvent(event);
	}

	/**
	 * len, width and height are not passed on, so the receiver gets the whole array with no length
	 * or frame size.
	 */
	public static void onRawVideo(byte[] data, int len, int width, int height) {
		if (mObserver != null)
			mObserver.notifyVideoData(data);
	}

	public static void onRawAudio(byte[] data, int len) {
		if (mObserver!= null)
			mObserver.notifyAudioData(data,len);
	}
}
