/*
 * Reads the channel code from manifest meta-data and keeps it in a static field. getChannelCode
 * runs initDate only while the field is null. initDate sets the default first, so a missing key or
 * a failed lookup leaves the default.
 */
package com.obnovan.network.androidnetwork.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道号：取 AndroidManifest 中 meta-data "UMENG_CHANNEL" 的值，没有配置时用默认渠道
 */
public class ChannelCode {

	private static final String CHANNEL_META_DATA_KEY = "UMENG_CHANNEL";
	private static final String DEFAULT_CHANNEL_CODE = "qubo";

	public static String mPlatformCode;

	public static void initDate(Context context) {
		mPlatformCode = DEFAULT_CHANNEL_CODE;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (appInfo.metaData != null && appInfo.metaData.get(CHANNEL_META_DATA_KEY) != null) {
				// String.valueOf also covers numeric meta-data: a value of 123 becomes "123".
				mPlatformCode = String.valueOf(appInfo.metaData.get(CHANNEL_META_DATA_KEY));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static String getChannelCode(Context context) {
		if (mPlatformCode == null) {
			initDate(context);
		}
		return mPlatformCode;
	}
}
