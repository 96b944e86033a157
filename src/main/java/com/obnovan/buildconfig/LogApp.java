/*
 * Forwards to android.util.Log only while BuildConfig.LOGDEBUG is true; the flag is read on every
 * call, so a later initDebug takes effect at once.
 */
package com.obnovan.buildconfig;

import android.util.Log;

/**
 * 应用日志，只在 LOGDEBUG 打开时输出
 */
public class LogApp {

	public static void v(String tag, String msg) {
		if (BuildConfig.LOGDEBUG) {
			Log.v(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.LOGDEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.LOGDEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.LOGDEBUG) {
			Log.e(tag, msg);
		}
	}
}
