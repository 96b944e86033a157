/*
 * Robolectric tests of buying one month of VIP in the member centre against the test server. open
 * logs in, sets the server balance, builds the screen and waits for the status and first plan
 * views. Each test then taps the plan, reads the pay dialog, and checks the server's balance, VIP
 * flag, orders and bills. The numbers show a price of 1200 趣点: a 5000 balance drops to 3800, while
 * a 500 balance is used in full and leaves 700 shown as 7.0元, that is 100 趣点 a yuan.
 */
package com.obnovan.qubo.activity.member;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.activity.qudian.IncomeActivity;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.obnovan.qubo.TestUtil.server;
import static com.obnovan.qubo.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Buying VIP in the member centre: from the balance, or through the third party when it is short. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterActiviyTest {

	private static MemberCenterActiviy open(String mobile, String userid, int balance) throws Exception {
		TestUtil.loginAs(mobile, "123456");
		// The balance is set after login and before the screen is built, so the screen shows the
		// amount the test chose.
		server().setBalance(userid, balance);
		MemberCenterActiviy a = Robolectric.buildActivity(MemberCenterActiviy.class).setup().get();
		waitFor(() -> a.findViewById(R.id.tv_name) != null && a.findViewById(R.id.tv_member_1) != null);
		return a;
	}

	@Test
	public void balanceThatCoversOneMonthPaysFromItAndMakesTheUserVip() throws Exception {
		MemberCenterActiviy a = open("13800000002", "10002", 5000);
		assertEquals("我的状态:尚未开通", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
		a.findViewById(R.id.tv_member_1).performClick();
		Dialog d = TestUtil.waitForDialog();
		// A balance that covers the price hides the third-party part of the dialog.
		assertEquals(View.GONE, d.findViewById(R.id.ll_dialog_pay).getVisibility());
		d.findViewById(R.id.btn_dialog_pay).performClick();
		waitFor(() -> "购买成功！".equals(ShadowToast.getTextOfLatestToast()));
		// 5000 minus the 1200 price leaves 3800.
		assertEquals(3800, server().getBalance("10002"));
		assertEquals("1", server().user("10002").get("vip"));
		assertEquals("1", UserInfoPreUtil.getInstance(a).getSpUserVip());
		// the member-update broadcast reloads the page, which now shows the membership
		waitFor(() -> ((TextView) a.findViewById(R.id.tv_name)).getText().toString().equals("我的状态：趣播会员"));
	}

	@Test
	public void balanceTooSmallDeductsItAndAsksAlipayForTheRest() throws Exception {
		MemberCenterActiviy a = open("13800000003", "10003", 500);
		a.findViewById(R.id.tv_member_1).performClick();
		Dialog d = TestUtil.waitForDialog();
		assertEquals(View.VISIBLE, d.findViewById(R.id.ll_dialog_pay).getVisibility());
		// 1200 minus the 500 balance leaves 700 to pay elsewhere, shown as 7.0元.
		assertEquals("7.0元", ((TextView) d.findViewById(R.id.tv_dialog_needpay)).getText().toString());
		int before = server().records("orders").size();
		d.findViewById(R.id.btn_dialog_pay).performClick();
		// The wait ends on the cancel toast, so the third-party step returned without paying.
		waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
		List<Map<String, String>> orders = server().records("orders");
		assertEquals(before + 1, orders.size());
		Map<String, String> order = orders.get(orders.size() - 1);
		assertNotNull(order);
		assertEquals("1", order.get("pid"));
		assertEquals("700", order.get("money"));
		// The cancelled payment still leaves an unpaid order for plan 1 of 700, while the balance
		// and VIP flag are unchanged.
		assertEquals("0", order.get("paid"));
		assertEquals(500, server().getBalance("10003"));
		assertEquals("0", server().user("10003").get("vip"));
		// Alipay tells the server later that the rest is paid: the 趣点消费 row shows both parts and the whole price
		server().markOrderPaid(order.get("orderid"));
		// Marking the order paid also takes the 500 balance, leaving 0.
		assertEquals(0, server().getBalance("10003"));
		View bills = Robolectric.buildActivity(IncomeActivity.class).setup().get().findViewById(R.id.container_view);
		waitFor(() -> TestUtil.rows(bills) > 0);
		View row = TestUtil.row(bills, 0);
		assertEquals("支付宝支付700趣点  余额支付500趣点", ((TextView) row.findViewById(R.id.item_tv_content)).getText().toString());
		// The bill row names both parts and totals 700 + 500 = 1200.
		assertEquals("-1200趣点", ((TextView) row.findViewById(R.id.tv_qudian_num)).getText().toString());
	}
}
