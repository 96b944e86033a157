/*
 * Forces the two re-login answers and checks the dialog and where it leads. The inviter lookup
 * with no sign-in yields one message. A sign-in followed by a second sign-in for the same phone
 * leaves a stale token whose next request yields the other. The dialog's button clears the stored
 * token and starts the start screen, which is then run to confirm it goes to the login screen.
 */
package com.obnovan.qubo.activity.userguide;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.utils.ProjectSettingInfoPreUtl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.obnovan.qubo.TestUtil.loginAs;
import static com.obnovan.qubo.TestUtil.nextStarted;
import static com.obnovan.qubo.TestUtil.server;
import static com.obnovan.qubo.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: forced re-login on -18 / -199. */
@RunWith(RobolectricTestRunner.class)
public class ReloginTest {
	/**
	 * Shared preferences of the test application, read and written directly to plant the stale
	 * token.
	 */
	private UserInfoPreUtil prefs;

	@Before
	public void setUp() {
		TestUtil.freshDevice();
		prefs = UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	private static String dialogText(Dialog dialog) {
		TextView toast = dialog == null ? null : dialog.findViewById(R.id.toast);   // null in a progress dialog
		// Null when there is no dialog or it has no message view, so a progress dialog shown first
		// does not stop the polling.
		return toast == null ? null : toast.getText().toString();
	}

	@Test
	public void loggedInElsewhereOrNotLoggedInShowsTheReloginDialogThatGoesBackToTheStart() throws Exception {
		// -199: the inviter lookup with no sign-in at all
		UserInputInviterIDActivity inviter = Robolectric.buildActivity(UserInputInviterIDActivity.class).setup().get();
		((EditText) inviter.findViewById(R.id.input_id_edit_text)).setText("10001");
		inviter.findViewById(R.id.search_id_btn).performClick();
		// After freshDevice no sign-in has happened, so the lookup gets the not-logged-in message.
		waitFor(() -> "您还未登录或登录信息已失效，请重新登录".equals(dialogText(ShadowDialog.getLatestDialog())));

		// -18: the sex picker with a token the server has replaced since (this phone signed in, then another)
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, new Intent().putExtra(UserLoginBaseActivity.ENTERTYPE, 0)).setup().get();
		((EditText) login.findViewById(R.id.et_number)).setText("13800000005");
		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		login.findViewById(R.id.tv_login).performClick();
		// The login screen finishes once the sign-in succeeds, so the token read next is the one
		// it stored.
		waitFor(login::isFinishing);
		String stale = prefs.getSpUserToken();
		loginAs("13800000005", "123456");
		// loginAs signs in again and replaces the server's token; putting the earlier token back
		// makes the picker's request use a replaced one.
		prefs.setSpUserToken(stale);
		UserSelectLoginTypeActivity picker = Robolectric.buildActivity(UserSelectLoginTypeActivity.class).setup().get();
		picker.findViewById(R.id.i_an_girl).performClick();
		waitFor(() -> "您的帐号已在其他设备登录，请重新登录".equals(dialogText(ShadowDialog.getLatestDialog())));
		Dialog dialog = ShadowDialog.getLatestDialog();
		shadowOf(getMainLooper()).idle();
		// The message text doubles as the failure text: the window must be exactly the message
		// plus the button high.
		assertEquals("only as high as its message and 确定", dialog.findViewById(R.id.toast).getHeight()
				+ dialog.findViewById(R.id.single_button).getHeight(), dialog.getWindow().getDecorView().getHeight());
		// The refused request left the server's sex at "2", although girl was tapped.
		assertEquals("2", server().userByMobile("13800000005").get("sex"));
		dialog.findViewById(R.id.single_button).performClick();
		Intent next = nextStarted(picker);
		assertEquals(UserStartAppActivity.class.getName(), next.getComponent().getClassName());
		// The dialog's button clears the stored token before the start screen runs.
		assertEquals("", prefs.getSpUserToken());
		// the start screen's F00.40 finds this phone's account (login=1): no token, the login screen
		ProjectSettingInfoPreUtl.getInstance(picker).setSpCurrentVersionName("1.0");
		// getNextStartedActivity removes each queued Intent, so this empty loop drains the
		// picker's queue before the start screen is run.
		while (shadowOf(picker).getNextStartedActivity() != null) {
			// screens this test started before (the login screen's main screen) are left behind
		}
		// Built from the Intent the dialog started.
		UserStartAppActivity start = Robolectric.buildActivity(UserStartAppActivity.class, next).setup().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		// With no token and an account found for the phone, the start screen goes to the login
		// screen and leaves the token empty.
		assertEquals(UserLoginActivity.class.getName(), nextStarted(start).getComponent().getClassName());
		assertEquals("", prefs.getSpUserToken());
	}
}
