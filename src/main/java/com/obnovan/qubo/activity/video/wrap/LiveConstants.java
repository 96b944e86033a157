/*
 * Shared constants: the video screen states compared in AnimationSurfaceView, a string naming
 * VideoVo, and operation codes.
 */
package com.obnovan.qubo.activity.video.wrap;

public interface LiveConstants {
	int STATE_PUSH = 0;
	int STATE_WATCH_REALTIME = 1;
	int STATE_WATCH_RECORD = 2;
	String VIDEO_VOD = "VideoVo";
	String OPERATION_PARISE = "1"; //praise
	String OPERATION_SHARE = "2"; //share
	String OPERATION_COMMENT = "3"; //comment
	
}
