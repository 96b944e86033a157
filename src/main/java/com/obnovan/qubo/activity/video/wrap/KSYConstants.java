package com.obnovan.qubo.activity.video.wrap;

import com.obnovan.qubo.utils.Md5Encode;

/**
 * Kingsoft (KSY) player credentials; the real keys are issued by KSY and are not part of the
 * source, so these are placeholders.
 */
public class KSYConstants {

	public static final String AppID = "QUBO_KSY_APPID";
	public static final String AccessKey = "QUBO_KSY_ACCESSKEY";
	public static final String SecretKeySign = "QUBO_KSY_SECRETKEY";

	/**
	 * Lowercase hex md5 of the UTF-8 bytes, used for the player's time-limited sign.
	 */
	public static String md5(String string) {
		return Md5Encode.getMD5(string);
	}
}
