/*
 * Declares the JNI entry points of a live streaming library and loads its shared libraries when
 * the class is first initialized, so the first use of any member here triggers the loads.
 */
package com.dortarix.vinnylive;

public class NativeLive {

	public final static int CAMERA_FRONT = 0;
	public final static int CAMERA_BACK = 1;
	
	static {
        
            // If any library fails to load, System.loadLibrary throws UnsatisfiedLinkError and
            // class initialization fails, leaving every native method here unusable.
            System.loadLibrary("dynload");
            System.loadLibrary("stlport_shared");
            System.loadLibrary("jingle");
            System.loadLibrary("WeaverVideoCodec");
            System.loadLibrary("DortarixLive");
	}
	static public native String GetVersion();
	static public native void EnableDebug();
	static public native int GetPercent();
	static public native int SetParam(String param);

	static public native int StartRecv(String playurl);
	static public native int StartRecv(String playurl, String hostname);
	static public native int StopRecv();
	static public native int StartPublish(String pushurl);
	static public native int StartPublish(String pushurl, String hostname);
	static public native int StopPublish();

	static public native int AddObs();

	static public native int PushAudioData(byte[] data, int size);
	static public native int PushVideoData(byte[] data,int size,long timeStamp);

}
