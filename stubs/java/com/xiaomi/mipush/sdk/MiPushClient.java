// Stand-in for the Xiaomi push SDK's MiPushClient: registering answers "register" (code 0) to the app's receiver; deliverMessage pushes a message to it.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
	private static final String COMMAND_REGISTER = "register";

	/** Action the SDK's receiver is declared with in the manifest. */
	private static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

	private static final String sRegId = UUID.randomUUID().toString();

	/**
	 * appId and appKey go unused: every call succeeds with code 0 and this process's one id, where
	 * the push service registers the app with them and can answer with an error code.
	 */
	public static void registerPush(Context context, String appId, String appKey) {
		final MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER,
				Collections.singletonList(sRegId), 0);
		deliver(context.getApplicationContext(), new ReceiverCall() {
			@Override
			public void call(PushMessageReceiver receiver, Context context) {
				receiver.onCommandResult(context, result);
				receiver.onReceiveRegisterResult(context, result);
			}
		});
	}

	/**
	 * Nothing is sent and no onCommandResult follows, where the push service answers alias and
	 * topic commands through it.
	 */
	public static void setAlias(Context context, String alias, String category) {
	}

	public static void unsetAlias(Context context, String alias, String category) {
	}

	public static void subscribe(Context context, String topic, String category) {
	}

	/**
	 * Stand-in call: delivers a pushed message as the push service does. A pass-through message
	 * (passThrough 1) or a clicked notification (notified) goes to onReceiveMessage and then to
	 * onReceivePassThroughMessage / onNotificationMessageClicked; a notification not yet clicked
	 * only to onNotificationMessageArrived.
	 */
	public static void deliverMessage(Context context, final MiPushMessage message) {
		deliver(context.getApplicationContext(), new ReceiverCall() {
			@Override
			public void call(PushMessageReceiver receiver, Context context) {
				if (message.getPassThrough() == 1) {
					receiver.onReceiveMessage(context, message);
					receiver.onReceivePassThroughMessage(context, message);
				} else if (message.isNotified()) {
					receiver.onReceiveMessage(context, message);
					receiver.onNotificationMessageClicked(context, message);
				} else {
					receiver.onNotificationMessageArrived(context, message);
				}
			}
		});
	}

	private interface ReceiverCall {
		void call(PushMessageReceiver receiver, Context context);
	}

	/**
	 * Like the push service: the answer comes after the caller's current main-loop work, on a
	 * worker thread, to a new instance of the app's receiver.
	 */
	private static void deliver(final Context context, final ReceiverCall call) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				final PushMessageReceiver receiver = findReceiver(context);
				if (receiver == null) {
					return;
				}
				Thread worker = new Thread(new Runnable() {
					@Override
					public void run() {
						call.call(receiver, context);
					}
				}, "MiPushService");
				worker.setDaemon(true);
				worker.start();
			}
		});
	}

	private static PushMessageReceiver findReceiver(Context context) {
		Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
		intent.setPackage(context.getPackageName());
		// the receiver the app's manifest declares for the action
		for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
			PushMessageReceiver receiver = newReceiver(context, info.activityInfo.name);
			if (receiver != null) {
				return receiver;
			}
		}
		return null;
	}

	private static PushMessageReceiver newReceiver(Context context, String className) {
		try {
			Object receiver = Class.forName(className, true, context.getClassLoader()).getConstructor().newInstance();
			return receiver instanceof PushMessageReceiver ? (PushMessageReceiver) receiver : null;
		} catch (Exception e) {
			return null;
		}
	}
}
