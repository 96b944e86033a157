// Stand-in for the Testin crash-reporting agent: uploads and records nothing, lets the app's calls run.
package com.testin.agent;

import android.content.Context;

public class TestinAgent {

	public static void init(Context context, String appKey, String channel) {
	}

	public static void setLocalDebug(boolean debug) {
	}

	public static void setUserInfo(String userInfo) {
	}

	public static void uploadException(Context context, String message, Throwable throwable) {
	}
}
