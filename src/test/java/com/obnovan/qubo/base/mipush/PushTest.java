/*
 * Hands pass-through push messages to the app through MiPushClient.deliverMessage and checks what
 * follows for each process importance set on the shadow ActivityManager. At service importance, a
 * type 5 message opens that user's page. In the background, it opens the start screen, which
 * carries the parsed message. In the foreground, a type 13 message starts nothing, vibrates,
 * raises the stored unread chat count and broadcasts a red-point update. Started activities are
 * read from the shadow application, so each check waits for them instead of reading them at once.
 */
package com.obnovan.qubo.base.mipush;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Vibrator;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.activity.userHomePage.OtherUserProfileActivity;
import com.obnovan.qubo.activity.userguide.UserStartAppActivity;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.push_vo.PushMessageVo;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 33: a message from the push service, handled by the state the app's process is in. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The process importance that AppStateUtils reads. */
	private void processImportance(int importance) {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		info.processName = app.getPackageName();
		info.importance = importance;
		// Replaces the whole running-process list with this one entry, named by the package so
		// that it matches the app's own process.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
	}

	private Intent push(String content) throws Exception {
		MiPushMessage message = new MiPushMessage();
		message.setContent(content);
		// Marked pass-through (1), so it is handled as a pass-through message rather than as a
		// notification.
		message.setPassThrough(1);
		MiPushClient.deliverMessage(app, message);
		Intent[] started = new Intent[1];
		// The one-element array lets the lambda keep the intent it polled; getNextStartedActivity
		// removes each intent it returns, so the intent is read only inside the wait.
		TestUtil.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		return started[0];
	}

	@Test
	public void typeFivePushOpensThatUsersPage() throws Exception {
		TestUtil.loginAs("13800000004", "123456");
		processImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE);
		Intent it = push("{\"type\":5,\"userid\":\"10002\",\"star\":\"0\",\"vip\":\"0\"}");
		assertEquals(OtherUserProfileActivity.class.getName(), it.getComponent().getClassName());
		OtherUserProfileActivity page = Robolectric.buildActivity(OtherUserProfileActivity.class, it).setup().get();
		TestUtil.waitFor(() -> ((android.widget.TextView) page.findViewById(R.id.user_id)).getText().toString().endsWith("10002"));
	}

	@Test
	public void closedAppStartsWithTheMessageAndOpenAppCountsChatMessages() throws Exception {
		TestUtil.loginAs("13800000004", "123456");
		processImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
		Intent start = push("{\"type\":5,\"userid\":\"10002\"}");
		assertEquals(UserStartAppActivity.class.getName(), start.getComponent().getClassName());
		assertEquals("10002", ((PushMessageVo) start.getSerializableExtra("msgvo")).getUserid());

		processImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		// The count is read before the message is sent, so the check holds whatever the store
		// already held from earlier.
		int before = UserInfoPreUtil.getInstance(app).getInt("chat_unred_counts", 0);
		boolean[] redPoint = new boolean[1];
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				redPoint[0] = true;
			}
		}, new IntentFilter("UPDATE_MESSAGE_CENTER_RED_POINT"));
		MiPushMessage chat = new MiPushMessage();
		chat.setContent("{\"type\":13,\"shark\":\"1\"}");
		chat.setPassThrough(1);
		MiPushClient.deliverMessage(app, chat);
		TestUtil.waitFor(() -> redPoint[0]);
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertEquals(before + 1, UserInfoPreUtil.getInstance(app).getInt("chat_unred_counts", 0));
		// In the foreground, a chat message opens no screen.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
