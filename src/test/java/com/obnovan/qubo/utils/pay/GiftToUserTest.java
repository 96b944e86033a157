/*
 * Gives another user a gift from their profile page, paid either with one of the giver's trial
 * cards or from the giver's balance. sendMenu logs in, opens the page with the other user's id and
 * waits for three things: the page shows that id, no dialog is showing in front, and mPvo is set.
 * It then taps the gift button and one entry of the popup menu. Each test drives the dialog that
 * opens and finally checks the server's records.
 */
package com.obnovan.qubo.utils.pay;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.activity.userHomePage.OtherUserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static com.obnovan.qubo.TestUtil.server;
import static com.obnovan.qubo.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Giving another user a trial card or props from their page. */
@RunWith(RobolectricTestRunner.class)
public class GiftToUserTest {

	/** Opens the other user's page as an avatar does and taps one entry of its "send" menu. */
	private static OtherUserProfileActivity sendMenu(String mobile, String other, int entry) throws Exception {
		TestUtil.loginAs(mobile, "123456");
		Intent it = new Intent(RuntimeEnvironment.getApplication(), OtherUserProfileActivity.class);
		it.putExtra("userId", other);
		OtherUserProfileActivity a = Robolectric.buildActivity(OtherUserProfileActivity.class, it).setup().get();
		waitFor(() -> a.findViewById(R.id.user_id) != null && text(a.findViewById(R.id.user_id)).contains(other)
				&& (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing())
				&& ReflectionHelpers.getField(a, "mPvo") != null);   // the menu's card (F00.68)
		a.findViewById(R.id.tv_add_present).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(entry).performClick();
		return a;
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** Whether a shown dialog holds this pay tip (a reload's progress dialog may lie over it). */
	private static boolean tipShows(String tip) {
		// Only dialogs still showing count, so a tip that was already dismissed can't satisfy the
		// wait.
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
				&& d.findViewById(R.id.tv_pay_state) != null && tip.equals(text(d.findViewById(R.id.tv_pay_state))));
	}

	@Test
	public void myTrialCardGoesToTheOtherUser() throws Exception {
		// The id that addCard returns lets the test find this same record after the gift.
		String card = server().addCard("10002", 7);
		sendMenu("13800000002", "10003", R.id.red_send_layout);
		Dialog d = TestUtil.waitForDialog();
		View trial = d.findViewById(R.id.rb_dialog_experience);
		assertEquals(View.VISIBLE, trial.getVisibility());
		trial.performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.ll_dialog_payexperience_base).getVisibility());
		// The dialog names the recipient by the nickname the server holds, so the expected text is
		// built from it.
		assertEquals("赠送给" + server().user("10003").get("nickname"), text(d.findViewById(R.id.tv_dialog_songname)));
		d.findViewById(R.id.btn_dialog_e_pay).performClick();
		waitFor(() -> tipShows("赠送成功，你最给力！"));
		// get() throws if no record has that id, so the test fails rather than passing on an empty
		// match.
		Map<String, String> c = server().records("cards").stream().filter(x -> card.equals(x.get("id"))).findFirst().get();
		assertEquals("10003", c.get("userid"));
		assertEquals("10002", c.get("fuid"));
		assertEquals("1", c.get("state"));
	}

	@Test
	public void withoutATrialCardVipForTheOtherUserIsPaidFromMyBalance() throws Exception {
		server().setBalance("10001", 5000);
		String myVipEnd = server().user("10001").get("vipend");
		sendMenu("13800000001", "10005", R.id.red_send_layout);
		Dialog d = TestUtil.waitForDialog();
		// Without a trial card, the trial option is hidden and only the balance can pay.
		assertEquals(View.GONE, d.findViewById(R.id.rb_dialog_experience).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.ll_dialog_pay).getVisibility());
		d.findViewById(R.id.btn_dialog_pay).performClick();
		waitFor(() -> tipShows("赠送成功，你最给力！"));
		// 5000 with 2000 left means this gift takes 3000 from the giver.
		assertEquals(2000 + 3, server().getBalance("10001"));   // + the day's first sign-in
		assertEquals("1", server().user("10005").get("vip"));
		// The giver's own VIP end must not move; only the recipient gains from the gift.
		assertEquals(myVipEnd, server().user("10001").get("vipend"));
	}

	@Test
	public void propsForTheOtherUserArePaidFromMyBalance() throws Exception {
		server().setBalance("10004", 1000);
		String myPropEnd = server().user("10004").get("expressionend");
		sendMenu("13800000004", "10005", R.id.send_prop);
		Dialog pick = TestUtil.waitForDialog();
		pick.findViewById(R.id.rl_prop_send_3).performClick();
		pick.findViewById(R.id.btn_prop_send).performClick();
		// Paying opens a second dialog, so wait until the latest dialog is no longer the picker
		// and is showing.
		waitFor(() -> ShadowDialog.getLatestDialog() != pick && ShadowDialog.getLatestDialog().isShowing());
		Dialog pay = ShadowDialog.getLatestDialog();
		assertEquals("潮人大表情", text(pay.findViewById(R.id.tv_dialog_propname)));
		pay.findViewById(R.id.btn_dialog_pay).performClick();
		waitFor(() -> tipShows("赠送成功，你最给力！"));
		// 1000 with 700 left means the prop costs 300; the 3 on top is again the day's sign-in.
		assertEquals(700 + 3, server().getBalance("10004"));
		assertEquals("1", server().user("10005").get("expression"));
		assertEquals(myPropEnd, server().user("10004").get("expressionend"));
	}
}
