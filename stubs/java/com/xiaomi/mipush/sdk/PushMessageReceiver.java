// Stand-in for the Xiaomi push SDK's PushMessageReceiver: the app's receiver base; MiPushClient calls these hooks on a worker thread.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	/** Messages reach the receiver through MiPushClient, not through broadcasts. */
	@Override
	public void onReceive(Context context, Intent intent) {
	}

	/** Old hook, called for every pass-through message and clicked notification. */
	public void onReceiveMessage(Context context, MiPushMessage message) {
	}

	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
	}

	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
	}

	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
	}

	public void onCommandResult(Context context, MiPushCommandMessage message) {
	}

	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
	}
}
