/*
 * Fixed capture, encoding and network settings for a live session, plus two methods that return
 * settings as JSON strings. The JSON is written out as literals rather than built from the
 * constants, so changing a constant does not change the strings.
 */
package com.dortarix.vinnylive;

import android.app.Activity;
import android.media.AudioFormat;

import com.obnovan.utils.DeviceInfoUtil;

public class LiveParam {
	// 摄像头视频参数
	public static final int CAMERA_WIDTH = 480;
	public static final int CAMERA_HEIGHT = 480;
	public static final int VIDEO_BITRATE = 200000;
	public static final int FRAME_RATE = 10;

	public static final int BITS_SIZE = 16;
	public static final int CHANNEL_NUM = 1;
	public static final int RECIVER_SAMPLE_RATE = 16000;

	/**
	 * Sixteen-bit PCM and mono here agree with BITS_SIZE 16 and CHANNEL_NUM 1.
	 */
	public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

	public static final int CHANNEL_ID = AudioFormat.CHANNEL_IN_MONO;
	public static final int CHANNEL_PLAY_ID = AudioFormat.CHANNEL_OUT_MONO;

	// 音频采样参数
	public static final int AUDIO_FRAME_SIZE = 2048;
	public static final int PUBLISH_SAMPLE_RATE = 16000;
	public static final int AUDIO_BITRATE = 16000;


	public static final float CRF_DEFAULT = 30.0f;
	// 网络参数
	public static final int publish_timeout = 3000;
	public static final int publish_reconnect_times = 5;
	public static final int watch_timeout = 5000;
	public static final int watch_reconnect_times = 0;
	
	public static final float CRF_WIFI = 27.0f;
	public static final float CRF_2G3G = 30.0f;

	/**
	 * Picks one of two crf values by the net type that DeviceInfoUtil reports; every other field
	 * in the returned JSON is the same for all cases.
	 */
	public static String getPublishLiveParam(Activity mActivity) {
		String param;
		int netType;
		netType = DeviceInfoUtil.getNetType(mActivity);
		switch(netType){
		// Types 1 to 3 share the crf 30.0 string, which is also the same as the default string.
		case 1: 
		case 2:
		case 3:
			param = "{\"width\":480,\"height\":480,\"frame_rate\":10,\"bit_rate\":200000,\"crf\":30.0,\"sample_rate\":16000,\"ch_num\":1,\"audio_bitrate\":16000,\"publish_timeout\":3000,\"publish_reconnect_times\":0,\"watch_timeout\":5000,\"watch_reconnect_times\":0}";
			break;
		// Only net type 4 gets crf 27.0, the value of CRF_WIFI; for example type 2 or an unknown
		// type 0 both return crf 30.0.
		case 4:
			param = "{\"width\":480,\"height\":480,\"frame_rate\":10,\"bit_rate\":200000,\"crf\":27.0,\"sample_rate\":16000,\"ch_num\":1,\"audio_bitrate\":16000,\"publish_timeout\":3000,\"publish_reconnect_times\":0,\"watch_timeout\":5000,\"watch_reconnect_times\":0}";
			break;
		default:
			param = "{\"width\":480,\"height\":480,\"frame_rate\":10,\"bit_rate\":200000,\"crf\":30.0,\"sample_rate\":16000,\"ch_num\":1,\"audio_bitrate\":16000,\"publish_timeout\":3000,\"publish_reconnect_times\":0,\"watch_timeout\":5000,\"watch_reconnect_times\":0}";
			break;
		}
		
		return param;
	}
	
	/**
	 * Does not depend on the network; it differs from the publish strings only in
	 * publish_reconnect_times, which is 5 here and 0 there.
	 */
	public static String getWatchLiveParam() {
		return "{\"width\":480,\"height\":480,\"frame_rate\":10,\"bit_rate\":200000,\"crf\":30.0,\"sample_rate\":16000,\"ch_num\":1,\"audio_bitrate\":16000,\"publish_timeout\":3000,\"publish_reconnect_times\":5,\"watch_timeout\":5000,\"watch_reconnect_times\":0}";
	}


}
