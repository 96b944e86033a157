/*
 * Robolectric tests of the settings screen ConfigActivity and the password screen it opens, run
 * against the test server. openSettings clears the local push flag before building the activity,
 * then waits for the flag to turn back on, which shows the server's push setting has been read.
 * Tests then tap rows and compare started intents, toasts, stored user preferences and the
 * server's user record. user() reads a field from the server's record of whoever is logged in
 * locally, so a test can see what actually reached the server.
 */
package com.obnovan.qubo.activity.config;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.activity.config.chatframe.EditUserChatFrameActivity;
import com.obnovan.qubo.activity.userguide.UserLoginActivity;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.utils.ProjectSettingInfoPreUtl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8, 9, 48 and 49: change the password, log out, the chat bubble row, the push switch (ConfigActivity). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * App-wide settings store; the tests use it to reset and watch the chat notification flag.
	 */
	private final ProjectSettingInfoPreUtl settings = ProjectSettingInfoPreUtl.getInstance(RuntimeEnvironment.getApplication());

	/** Opens the settings as the self page does and waits for the push settings of the server (F00.24). */
	private ConfigActivity openSettings() throws Exception {
		// Set to false first so the wait below can only end once the screen has applied the
		// server's value.
		settings.setSpChatNotificationOpen(false);
		ConfigActivity a = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		TestUtil.waitFor(settings::isSpChatNotificationOpen);
		return a;
	}

	private static String user(String key) {
		// The user id comes from local preferences, so this always reads the account currently
		// logged in on the device.
		return TestUtil.server().user(UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication()).getSpUserId()).get(key);
	}

	@Test
	public void changeThePasswordThenLogInWithTheNewOne() throws Exception {
		// The new user's mobile is kept so the test can log in again with the new password at the
		// end.
		String mobile = TestUtil.registerNewUser("123456").getBody().getMobile();
		ConfigActivity config = openSettings();
		TextView row = config.findViewById(R.id.config_set_password).findViewById(R.id.item_name);
		// With a bound phone the row is labelled for changing the password; the last test shows
		// the login label for an unbound device.
		assertEquals("修改密码", row.getText().toString());
		config.findViewById(R.id.config_set_password).performClick();
		Intent next = shadowOf(config).getNextStartedActivity();
		assertEquals(UserUpdatePasswordActivity.class.getName(), next.getComponent().getClassName());

		UserUpdatePasswordActivity a = Robolectric.buildActivity(UserUpdatePasswordActivity.class, next).setup().get();
		((EditText) a.findViewById(R.id.user_new_password)).setText("654321");
		((EditText) a.findViewById(R.id.cofirm_user_new_password)).setText("654321");
		a.findViewById(R.id.btn_next).performClick();
		// The screen finishing is the sign that the server accepted the change.
		TestUtil.waitFor(a::isFinishing);

		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// After the change, the local token must equal the server's current token and the saved
		// password must be the new one.
		assertEquals(user("token"), UserInfoPreUtil.getInstance(a).getSpUserToken());
		assertEquals("654321", UserInfoPreUtil.getInstance(a).getSpUserLoginPwd());
		// A login with the new password must report result "1" in the header.
		assertEquals("1", TestUtil.loginAs(mobile, "654321").getHeader().getResult());
	}

	@Test
	public void thePasswordScreenRefusesAShortOrUnconfirmedPassword() throws Exception {
		TestUtil.registerNewUser("123456");
		UserUpdatePasswordActivity a = Robolectric.buildActivity(UserUpdatePasswordActivity.class).setup().get();
		EditText pwd = a.findViewById(R.id.user_new_password), again = a.findViewById(R.id.cofirm_user_new_password);
		// Five characters fail the six-character minimum, so the length message appears.
		pwd.setText("12345");
		again.setText("12345");
		a.findViewById(R.id.btn_next).performClick();
		assertEquals("密码至少需要6位", ShadowToast.getTextOfLatestToast());
		// Seven characters pass the length rule, so the mismatch message is what appears.
		pwd.setText("1234567");
		again.setText("7654321");
		Thread.sleep(1000); // the top bar takes one tap a second
		a.findViewById(R.id.btn_next).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// Neither refusal reaches the server: the password stays the one used at registration.
		assertEquals("123456", user("passwd"));
	}

	@Test
	public void switchingPushOffReachesTheServerWhenLeaving() throws Exception {
		TestUtil.registerNewUser("123456");
		ConfigActivity config = openSettings();
		// A freshly registered user starts with push on ("1") on the server.
		assertEquals("1", user("push"));
		// One tap on item_follow_star switches push off locally.
		config.findViewById(R.id.item_follow_star).performClick();
		// Leaving through back saves the switch to the server and finishes the screen; the wait
		// covers the asynchronous request.
		config.findViewById(R.id.btn_back).performClick();
		TestUtil.waitFor(() -> "0".equals(user("push")));
		assertTrue(config.isFinishing());
	}

	@Test
	public void theChatBubbleRowOpensTheBubblePickerForAVip() throws Exception {
		TestUtil.registerNewUser("123456");
		// The VIP flag is set only in local preferences, before the screen is built, so the screen
		// reads it from there.
		UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication()).setSpUserVip("1");
		ConfigActivity config = openSettings();
		config.findViewById(R.id.config_item_chat_frame).performClick();
		assertEquals(EditUserChatFrameActivity.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logOutSavesAChangedSwitchAndGoesBackToTheLoginScreen() throws Exception {
		String userid = TestUtil.registerNewUser("123456").getBody().getUserid();
		ConfigActivity config = openSettings();
		// Toggles push so that logging out has a changed switch to save.
		config.findViewById(R.id.item_follow_star).performClick();
		config.findViewById(R.id.config_quit_item).performClick();
		Dialog dialog = TestUtil.waitForDialog();
		assertEquals("确定退出当前帐号吗？", ((TextView) dialog.findViewById(R.id.toast)).getText().toString());
		// Confirming logout starts the login screen with ENTERTYPE 0 and finishes settings. It
		// also empties the local token, and the switch change reaches the server as push "0".
		dialog.findViewById(R.id.right_button).performClick();

		Intent next = TestUtil.nextStarted(config);
		assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
		// The default of -1 makes a missing extra fail.
		assertEquals(0, next.getIntExtra("ENTERTYPE", -1));
		assertTrue(config.isFinishing());
		assertEquals("", UserInfoPreUtil.getInstance(config).getSpUserToken());
		assertEquals("0", TestUtil.server().user(userid).get("push"));
	}

	@Test
	public void withoutABoundPhoneThePasswordRowOpensTheLogin() throws Exception {
		TestUtil.registerNewUser("123456");
		// A device mobile of "0" means no bound phone. The password row then shows login/register,
		// the quit row is hidden, and the row opens login with ENTERTYPE 1 rather than the 0 used
		// after logout.
		UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication()).setSpUserDeviceMobile("0");
		ConfigActivity config = openSettings();
		TextView row = config.findViewById(R.id.config_set_password).findViewById(R.id.item_name);
		assertEquals("登录/注册", row.getText().toString());
		assertEquals(android.view.View.GONE, config.findViewById(R.id.config_quit_item).getVisibility());
		config.findViewById(R.id.config_set_password).performClick();
		Intent next = shadowOf(config).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("ENTERTYPE", -1));
	}
}
