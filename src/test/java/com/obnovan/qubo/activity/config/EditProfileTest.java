/*
 * Robolectric tests that drive the profile editor and signature screen against a test server. Each
 * test registers a fresh user, then opens the activities, types into their fields and taps their
 * buttons. It checks the result in three places: the views, the local preferences read through
 * prefs, and the server record fetched by onServer. Saves run asynchronously, so each check after
 * a tap first waits through TestUtil.waitFor for the activity to finish or a toast or dialog to
 * appear.
 */
package com.obnovan.qubo.activity.config;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 47: nickname, sex and signature (EditUserInfoActivity, EditSignatureActivity, F00.38). */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

	/**
	 * Reads the locally stored user id, name, signature and sex; the server lookup in onServer
	 * depends on the id saved here at registration.
	 */
	private final UserInfoPreUtil prefs = UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication());

	/**
	 * Fetches a fresh map for each call, so reading it after a save shows the server's current
	 * nickname, remark and sex fields.
	 */
	private Map<String, String> onServer() {
		return TestUtil.server().user(prefs.getSpUserId());
	}

	private static EditUserInfoActivity openEditor() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditUserInfoActivity.class).putExtra("hasNotifySex", false);
		return Robolectric.buildActivity(EditUserInfoActivity.class, intent).setup().get();
	}

	@Test
	public void editTheNicknameAndTheSignature() throws Exception {
		// A new user starts with no signature and no sex set, which is why the placeholder texts
		// below are expected.
		TestUtil.registerNewUser("123456");
		EditUserInfoActivity editor = openEditor();
		assertEquals(prefs.getSpUserName(), ((EditText) editor.findViewById(R.id.user_nick_name)).getText().toString());
		TextView signature = editor.findViewById(R.id.user_signature);
		assertEquals("还没有个性签名", signature.getText().toString());

		signature.performClick();
		Intent next = shadowOf(editor).getNextStartedActivity();
		EditSignatureActivity sign = Robolectric.buildActivity(EditSignatureActivity.class, next).setup().get();
		((EditText) sign.findViewById(R.id.user_signature)).setText("Sings on Fridays");
		// The counter shows characters left, not characters used: 40 minus the 16 characters of
		// the new text gives 24.
		assertEquals("(24/40)", ((TextView) sign.findViewById(R.id.singature_numbs)).getText().toString());
		sign.findViewById(R.id.btn_next).performClick();
		// Saving happens off the main thread, so the result code is only checked once the screen
		// has closed.
		TestUtil.waitFor(sign::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
		// The two activities are built separately, so the result is handed to the editor by hand.
		// It carries no data, so the refreshed text on the next line does not come from the
		// intent.
		shadowOf(editor).receiveResult(next, Activity.RESULT_OK, null);
		assertEquals("Sings on Fridays", signature.getText().toString());

		// The remainder of nanoTime adds a suffix of up to five digits. This keeps the nickname
		// from colliding with names already on the shared server, which would be refused (see the
		// taken-name test).
		String nick = "Nick" + System.nanoTime() % 100000;
		((EditText) editor.findViewById(R.id.user_nick_name)).setText(nick);
		editor.findViewById(R.id.btn_next).performClick();
		TestUtil.waitFor(editor::isFinishing);
		assertEquals(nick, prefs.getSpUserName());
		assertEquals("Sings on Fridays", prefs.getSpUserSignature());
		assertEquals(nick, onServer().get("nickname"));
		assertEquals("Sings on Fridays", onServer().get("remark"));
	}

	@Test
	public void theBackKeyAsksBeforeAnEditedSignatureOrNicknameIsDropped() throws Exception {
		TestUtil.registerNewUser("123456");
		EditSignatureActivity sign = Robolectric.buildActivity(EditSignatureActivity.class).setup().get();
		((EditText) sign.findViewById(R.id.user_signature)).setText("Back soon");
		// With unsaved text, back opens a confirm dialog instead of finishing. Pressing its right
		// button saves, as the remark check shows.
		sign.onBackPressed();
		android.app.Dialog ask = TestUtil.waitForDialog();
		assertEquals("是否保存修改？", ((TextView) ask.findViewById(R.id.toast)).getText().toString());
		assertFalse(sign.isFinishing());
		ask.findViewById(R.id.right_button).performClick();
		TestUtil.waitFor(sign::isFinishing);
		assertEquals("Back soon", onServer().get("remark"));

		EditUserInfoActivity editor = openEditor();
		((EditText) editor.findViewById(R.id.user_nick_name)).setText("Nick" + System.nanoTime() % 100000);
		editor.onBackPressed();
		android.app.Dialog again = TestUtil.waitForDialog();
		// The editor must raise a dialog of its own rather than reuse the one from the signature
		// screen.
		org.junit.Assert.assertNotSame(ask, again);
		assertEquals("是否保存修改？", ((TextView) again.findViewById(R.id.toast)).getText().toString());
		assertFalse(editor.isFinishing());
	}

	@Test
	public void theSignatureScreenKeepsToFortyCharacters() throws Exception {
		TestUtil.registerNewUser("123456");
		EditSignatureActivity sign = Robolectric.buildActivity(EditSignatureActivity.class).setup().get();
		EditText text = sign.findViewById(R.id.user_signature);
		// The input holds 50 characters. Only the first 40 are kept, leaving a count of 0.
		text.setText("0123456789012345678901234567890123456789ABCDEFGHIJ");
		assertEquals("0123456789012345678901234567890123456789", text.getText().toString());
		assertEquals("(0/40)", ((TextView) sign.findViewById(R.id.singature_numbs)).getText().toString());
	}

	@Test
	public void pickASexAndATakenNicknameIsRefused() throws Exception {
		TestUtil.registerNewUser("123456");
		EditUserInfoActivity editor = openEditor();
		TextView sex = editor.findViewById(R.id.user_sex);
		assertEquals("点击设置", sex.getText().toString());
		sex.performClick();
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.user_set_sex_female).performClick();
		assertFalse(popup.isShowing());
		assertEquals("女", sex.getText().toString());
		// The view is hidden again once the popup closes.
		assertEquals(android.view.View.GONE, editor.findViewById(R.id.viewAll).getVisibility());

		((EditText) editor.findViewById(R.id.user_nick_name)).setText("小鹿");
		editor.findViewById(R.id.btn_next).performClick();
		TestUtil.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("此昵称已被占用，换个试试", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		// A refused nickname blocks the whole save, so the chosen sex has not reached the server
		// yet.
		assertEquals("", onServer().get("sex"));

		((EditText) editor.findViewById(R.id.user_nick_name)).setText("Lu" + System.nanoTime() % 100000);
		Thread.sleep(1000); // the top bar takes one tap a second
		editor.findViewById(R.id.btn_next).performClick();
		TestUtil.waitFor(editor::isFinishing);
		// Picking the female option is stored as "1" on both the server and in the local
		// preferences.
		assertEquals("1", onServer().get("sex"));
		assertEquals("1", prefs.getSpUserSex());
	}
}
