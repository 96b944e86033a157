package com.obnovan.buildconfig;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 调试开关：DEBUG 选择测试服务器等，LOGDEBUG 控制日志输出
 */
public class BuildConfig {

	public static boolean DEBUG = com.obnovan.qubo.BuildConfig.DEBUG;

	public static boolean LOGDEBUG = DEBUG;

	public static void initDebug(Context context) {
		boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		DEBUG = com.obnovan.qubo.BuildConfig.DEBUG || debuggable;
		LOGDEBUG = DEBUG;
	}
}
