/*
 * Reads this app's process importance from the running-process list and maps it to a code: 0 for
 * background, 1 for service, 2 for anything else.
 */
package com.obnovan.qubo.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.obnovan.buildconfig.LogApp;

import java.util.List;

public class AppStateUtils {
	public static int isBackground(Context context) {
		// 2 is the default when the app's own process is not in the list or its importance is
		// neither background nor service, so foreground also yields 2.
		int isbackground=2;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// Only an exact match on the package name counts, so app processes with a suffixed
			// name never match.
			if (appProcess.processName.equals(context.getPackageName())) {
				LogApp.e("isBackground", "appProcess.importance : "+appProcess.importance);
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					LogApp.i("后台", appProcess.processName);
					isbackground=0;
				} else if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
					LogApp.i("保持运行，但不在前台", appProcess.importance+"");
					isbackground=1;
				}else{
					LogApp.i("保持运行，并且在前台", appProcess.importance+"");
				}
				// Stops at the first matching process, so later entries are not examined.
				break;
			}
		}
		return isbackground;
	}
}
