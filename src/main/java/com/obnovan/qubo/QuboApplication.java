/*
 * Process-wide Android Application that starts the app's services once in onCreate. It sets up the
 * channel code, the analytics and crash agents, activity tracking, local storage, the Fresco image
 * pipeline and Xiaomi push. It then sets agent behaviour from the build debug flag. It holds a
 * static instance and a static push message handler. The activity list is filled by addActivity
 * and drained by the destroy callback, and exit() finishes what remains in it.
 */
package com.obnovan.qubo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obnovan.network.androidnetwork.util.ChannelCode;
import com.obnovan.qubo.base.MessageEventHandle;
import com.obnovan.qubo.base.mipush.MiPushMessageReceiver;
import com.obnovan.qubo.utils.ImagePipelineConfigFactory;
import com.obnovan.qubo.vo.push_vo.PushMessageVo;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuboApplication extends Application {

	public QuboLocalStorageUtil getQuboLocalStorageUtil() {
		return quboLocalStorageUtil;
	}
	private QuboLocalStorageUtil quboLocalStorageUtil;

	private static QuboApplication instance;
	public static QuboApplication getInstance(){

		// Returns the object stored by onCreate; if this is called before onCreate, it creates one
		// with new.
		if (instance==null){

			instance=new QuboApplication();
		}
		return instance;

	}
	/**
	 * Holds only activities passed to addActivity; nothing here adds them automatically.
	 */
	private ArrayList<Activity> activityList = new ArrayList<Activity>();





	@Override
	public void onCreate() {
		super.onCreate();


		// Runs before the agent setup below, which reads ChannelCode.mPlatformCode.
		ChannelCode.initDate(this);


		// A failure in agent setup is caught and printed, so the rest of startup still runs.
		try {
			MobclickAgent.openActivityDurationTrack(false);
			TestinAgent.init(this, "TESTIN_APP_KEY_PLACEHOLDER", ChannelCode.mPlatformCode);

		}catch(Exception e) {
			e.printStackTrace();
		}

		instance = this;
		// A destroyed activity leaves the list, so the list keeps only the ones exit() may finish.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityDestroyed(Activity activity) {
				// removeAll with a singleton drops every occurrence, so an activity added twice is
				// fully removed.
				activityList.removeAll(Collections.singleton(activity));
			}
			@Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
			@Override public void onActivityStarted(Activity activity) {}
			@Override public void onActivityResumed(Activity activity) {}
			@Override public void onActivityPaused(Activity activity) {}
			@Override public void onActivityStopped(Activity activity) {}
			@Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
		});

		quboLocalStorageUtil = new QuboLocalStorageUtil();
		quboLocalStorageUtil.initLocalDir(this);

		Fresco.initialize(this, ImagePipelineConfigFactory.getImagePipelineConfig(this));

		startXiaoMiPush();

		// initDebug runs before DEBUG is read in the branch below.
		com.obnovan.buildconfig.BuildConfig.initDebug(this);
		try {
			// Debug builds turn on Testin local debug and stop Umeng catching uncaught exceptions;
			// other builds do the reverse.
			if (com.obnovan.buildconfig.BuildConfig.DEBUG) {

				TestinAgent.setLocalDebug(true);

				MobclickAgent.setCatchUncaughtExceptions(false);

			} else {
				TestinAgent.setLocalDebug(false);
				MobclickAgent.setCatchUncaughtExceptions(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void addActivity(Activity activity) {
		activityList.add(activity);

	}

	/**
	 * Finishes the activities still in the list; each leaves it when it is destroyed.
	 */
	public void exit() {
		for (Activity activity : activityList) {
			// finish() only asks for destruction; the removal in onActivityDestroyed happens
			// later, not while this loop walks the list.
			activity.finish();
		}
	}
	public static final String APP_ID = "MIPUSH_APP_ID_PLACEHOLDER";

	public static final String APP_KEY = "MIPUSH_APP_KEY_PLACEHOLDER";

	public static final String TAG = "com.xiaomi.mipushtest";

	private void startXiaoMiPush() {


		if(com.obnovan.buildconfig.BuildConfig.LOGDEBUG)	System.out.println("\r\nstartXiaoMiPush........");


		// A push SDK logger whose three methods do nothing, so the SDK's log output is dropped.
		com.xiaomi.channel.commonutils.logger.LoggerInterface newLogger = new com.xiaomi.channel.commonutils.logger.LoggerInterface() {
			@Override
			public void setTag(String tag) {
				// ignore
			}
			@Override
			public void log(String content, Throwable t) {
			}
			@Override
			public void log(String content) {
			}
		};
		Logger.setLogger(this, newLogger);
		// The handler is static, so it is created once per process with the application context
		// and reused on later calls.
		if(handler==null)
			handler = new MiPushMessageReceiver.YoYoMessageHandler(getApplicationContext());

		// In a process named with the package name plus a suffix, shouldInit returns false and
		// push is not registered.
		if (shouldInit()) {
			System.out.println("\r\n\r\nMiPushClient.registerPush");
			MiPushClient.registerPush(getApplicationContext(), APP_ID, APP_KEY);
		}


	}

	// Only the main process (not push service processes) should register for push
	private boolean shouldInit() {
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			// Both the pid and the process name must match; if no entry matches, the loop ends and
			// false is returned.
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Stays null until startXiaoMiPush runs in onCreate; getHandler returns null before then.
	 */
	private static MiPushMessageReceiver.YoYoMessageHandler handler=null;

	public static MiPushMessageReceiver.YoYoMessageHandler getHandler() {
		return handler ;
	}
	public void pushMessage(PushMessageVo messageVo){
		// The application context is used both to get the shared event handler and to deliver the
		// message.
		MessageEventHandle event = MessageEventHandle.getInstance(getApplicationContext());
		event.pushMessage(getApplicationContext(),messageVo);
	}

}
