/*
 * Buys a prop from the privileges screen with a balance that covers it. tapProp sets the balance,
 * logs in, opens the screen and taps a tile. The test then checks the pay dialog, the success tip,
 * and the balance and prop flag on the server. After the tip's two seconds, it checks that the
 * props box opens with that prop shown in use. Dialog fields are read through the window's decor
 * view.
 */
package com.obnovan.qubo.utils.pay;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.activity.rank.GetRankActivity;
import com.obnovan.qubo.activity.userlist.UserPropertyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.obnovan.qubo.TestUtil.server;
import static com.obnovan.qubo.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Buying a prop in DialogPayProp from the privileges screen. */
@RunWith(RobolectricTestRunner.class)
public class BuyPropTest {

	/** The privileges screen, after a tap on a prop tile opened its pay dialog. */
	private static GetRankActivity tapProp(String mobile, String userid, int balance, int tile) throws Exception {
		// Set before login, so the balance is in place when the screen first loads it.
		server().setBalance(userid, balance);
		TestUtil.loginAs(mobile, "123456");
		GetRankActivity a = Robolectric.buildActivity(GetRankActivity.class).setup().get();
		a.findViewById(tile).performClick();
		return a;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Dialog d, int id) {
		return text(d.getWindow().getDecorView(), id);
	}

	@Test
	public void balanceThatCoversTheScoutPaysFromItAndTheUserHoldsIt() throws Exception {
		GetRankActivity a = tapProp("13800000002", "10002", 1000, R.id.rl_four_3);
		Dialog d = TestUtil.waitForDialog();
		assertEquals("侦探卡", text(d, R.id.tv_dialog_propname));
		assertEquals("1", text(d, R.id.et_dialog_num));
		assertEquals(View.GONE, d.findViewById(R.id.ll_dialog_pay).getVisibility());
		d.findViewById(R.id.btn_dialog_pay).performClick();
		// The tip may appear in a new dialog, so each poll reads the latest shown dialog instead
		// of d.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_state) != null
				&& "支付成功，将跳转至道具箱…".equals(text(ShadowDialog.getLatestDialog(), R.id.tv_pay_state)));
		// 1000 minus 700 means this prop costs 300 at a quantity of 1.
		assertEquals(700 + 3, server().getBalance("10002"));   // + the day's first sign-in
		assertEquals("1", server().user("10002").get("detective"));
		// two seconds later the tip closes and the props box opens (F00.70)
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = TestUtil.nextStarted(a);
		assertEquals(UserPropertyActivity.class.getName(), next.getComponent().getClassName());
		UserPropertyActivity box = Robolectric.buildActivity(UserPropertyActivity.class, next).setup().get();
		View root = box.getWindow().getDecorView();
		waitFor(() -> TestUtil.rows(root) > 0);
		View scout = null;
		for (int i = 0; i < TestUtil.rows(root); i++) {
			View row = TestUtil.row(root, i);
			// Keeps the last row whose name matches; if none matches, scout stays null and the
			// text call below fails on it.
			scout = "侦探".equals(text(row, R.id.tv_vip_name)) ? row : scout;
		}
		assertEquals("使用中", text(scout, R.id.btn_vip_user));
	}
}
