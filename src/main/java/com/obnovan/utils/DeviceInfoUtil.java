/*
 * Static helpers that read screen size, status bar height, device ids and network state through a
 * Context's resources and system services. They keep no state, so each call asks the system again.
 * getNetType groups the active connection into the NET_TYPE constants.
 */
package com.obnovan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.obnovan.network.androidnetwork.util.StringUtil;

/**
 * 设备信息：屏幕尺寸、网络类型、IMEI、MAC、手机号等
 */
public class DeviceInfoUtil {

	/** getNetType 的返回值 */
	public static final int NET_TYPE_NONE = 0;
	public static final int NET_TYPE_2G = 1;
	public static final int NET_TYPE_3G = 2;
	public static final int NET_TYPE_4G = 3;
	public static final int NET_TYPE_WIFI = 4;

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		// Looks up the platform's status_bar_height dimension by name and gives 0 when it is not
		// found.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return context.getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	public static String getIMEI(Context context) {
		return StringUtil.getIMEI(context);
	}

	public static String getLocalMacAddress(Context context) {
		// Gets the Wi-Fi service through the application context.
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		// Returns null when there is no connection info.
		return info == null ? null : info.getMacAddress();
	}

	public static String getTelNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns the number the SIM reports, which can be null or empty.
		return tm.getLine1Number();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network must exist and be connected, not only connecting.
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型：0 无网络，1 2G，2 3G，3 4G，4 WIFI
	 */
	public static int getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one not yet connected, gives NET_TYPE_NONE.
		if (info == null || !info.isConnected()) {
			return NET_TYPE_NONE;
		}
		// Wi-Fi is checked by type before any mobile subtype.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NET_TYPE_WIFI;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NET_TYPE_2G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NET_TYPE_4G;
		// Every other subtype, including unknown ones, counts as 3G, and so does any other
		// connected non-Wi-Fi type.
		default:
			return NET_TYPE_3G;
		}
	}
}
