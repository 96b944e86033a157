/*
 * Covers the star page for sending stars to another user and for exchanging one's own stars for
 * qudian. open sets the two extras the page reads. Which button label appears depends on whether
 * the logged-in user is the page's user. Dialog and header checks return false instead of throwing
 * while their views are missing, so they can serve as waitFor conditions. Balances and star counts
 * are seeded on the server before the page opens and compared with exact sums afterwards.
 */
package com.obnovan.qubo.activity.userHomePage;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.activity.qudian.StarChangeQudianActivity;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.wxapi.WXPayEntryActivity;
import com.obnovan.utils.OnClickLimitListener;
import com.tencent.mm.sdk.openapi.WXApiImplV10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.obnovan.qubo.TestUtil.server;
import static com.obnovan.qubo.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stars: sending them to another user and turning one's own into qudian. */
@RunWith(RobolectricTestRunner.class)
public class SendStarUserPageActivityTest {

	/**
	 * The page is built from "userid" and "nickName" extras; the logged-in account, not these
	 * extras, decides between the send and exchange flows.
	 */
	private static SendStarUserPageActivity open(String userid, String nickName) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SendStarUserPageActivity.class);
		i.putExtra("userid", userid);
		i.putExtra("nickName", nickName);
		return Robolectric.buildActivity(SendStarUserPageActivity.class, i).setup().get();
	}

	/**
	 * True only while the latest dialog is showing and the view with that id holds exactly the
	 * text; a missing dialog or view gives false.
	 */
	private static boolean dialogShows(String text, int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && d.findViewById(id) != null
				&& text.equals(((TextView) d.findViewById(id)).getText().toString());
	}

	/** The unexchanged stars in the header, once the header is in the list. */
	private static String unexchanged(StarChangeQudianActivity a) {
		// Null until the header row exists, so the polling condition keeps waiting instead of
		// failing.
		TextView v = a.findViewById(R.id.un_exchange_star);
		return v == null ? null : v.getText().toString();
	}

	@Test
	public void ninetyNineStarsGoToTheUserFromTheBalance() throws Exception {
		server().setBalance("10004", 1000);
		TestUtil.loginAs("13800000004", "123456");
		// The receiver's stars are read first so the check after sending is relative to the seed
		// value.
		int stars = Integer.parseInt(server().user("10003").get("stars"));
		SendStarUserPageActivity a = open("10003", "糖糖");
		TextView next = a.findViewById(R.id.btn_next);
		assertEquals("加星", next.getText().toString());
		next.performClick();
		Dialog d = TestUtil.waitForDialog();
		assertEquals("糖糖", ((TextView) d.findViewById(R.id.tv_dialog_sendname)).getText().toString());
		d.findViewById(R.id.btn_dialog_pay).performClick();
		waitFor(() -> dialogShows("赠送成功，你最给力！", R.id.tv_pay_state));
		// 99 stars cost 990 here: 1000 − 990 = 10, and the sign-in adds 3, giving 13.
		assertEquals(10 + 3, server().getBalance("10004"));   // + the day's first sign-in
		assertEquals(stars + 99, Integer.parseInt(server().user("10003").get("stars")));
		// The newest gift record must name the receiver 10003.
		assertEquals("10003", server().records("gifts").get(server().records("gifts").size() - 1).get("to"));
		assertTrue(server().records("incomes").stream().noneMatch(r -> "10003".equals(r.get("userid"))));   // stars are no qudian
	}

	@Test
	public void starsGoFromTheBalanceRechargedInsideTheStarDialog() throws Exception {
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		// Installing a package named com.tencent.mm in the shadow package manager lets the app's
		// check for that package succeed, so the pay option can be used.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
		TestUtil.loginAs("13800000004", "123456");
		// A zero balance makes the first pay tap open the recharge dialog instead of sending.
		server().setBalance("10004", 0);
		SendStarUserPageActivity a = open("10003", "糖糖");
		a.findViewById(R.id.btn_next).performClick();
		Dialog star = TestUtil.waitForDialog();
		star.findViewById(R.id.btn_dialog_pay).performClick();   // too little: the recharge dialog opens
		Dialog recharge = TestUtil.waitForDialog();
		assertTrue(recharge != star);
		recharge.findViewById(R.id.ll_dialog_weixin).performClick();
		// Queues the answer the stub will give to the next pay request.
		WXApiImplV10.answerNextPay(0);
		recharge.findViewById(R.id.btn_dialog_pay).performClick();
		// The captured Intent is replayed only after the order is marked paid below, so the result
		// screen sees a paid order.
		Intent answer = TestUtil.nextStarted(a);
		List<Map<String, String>> orders = server().records("orders");
		// The last order record is the one the recharge just created.
		server().markOrderPaid(orders.get(orders.size() - 1).get("orderid"));
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
		// Both the stored balance of 3000 and the recharge dialog closing must be seen before the
		// star dialog is used again.
		waitFor(() -> "3000".equals(UserInfoPreUtil.getInstance(a).getSpBalance()) && !recharge.isShowing());
		// Keeps the two taps on the same pay button at least MIN_CLICK_DELAY_TIME apart.
		Thread.sleep(OnClickLimitListener.MIN_CLICK_DELAY_TIME);
		star.findViewById(R.id.btn_dialog_pay).performClick();
		waitFor(() -> dialogShows("赠送成功，你最给力！", R.id.tv_pay_state));
		// 3000 − 990 = 2010, the price of 99 stars taken from the recharged balance.
		assertEquals(3000 - 990, server().getBalance("10004"));
	}

	@Test
	public void ownStarsAreExchangedForQudianAfterConfirming() throws Exception {
		TestUtil.loginAs("13800000001", "123456");
		server().setBalance("10001", 0);
		// Forty stars and a zero balance make the exchanged amount equal the final balance.
		server().setStars("10001", 40);
		SendStarUserPageActivity self = open("10001", "小鹿");
		TextView next = self.findViewById(R.id.btn_next);
		// On one's own page the button offers the exchange instead of sending.
		assertEquals("兑换趣点", next.getText().toString());
		next.performClick();
		Intent exchange = TestUtil.nextStarted(self);
		assertEquals(StarChangeQudianActivity.class.getName(), exchange.getComponent().getClassName());
		StarChangeQudianActivity a = Robolectric.buildActivity(StarChangeQudianActivity.class, exchange).setup().get();
		// The header loads asynchronously; 40 matches the seeded star count.
		waitFor(() -> "40".equals(unexchanged(a)));
		a.findViewById(R.id.tv_exchang).performClick();
		Dialog confirm = TestUtil.waitForDialog();
		confirm.findViewById(R.id.right_button).performClick();
		waitFor(() -> dialogShows("兑换完成!", R.id.toast));
		// Forty stars at 5 qudian each gives 200, the same figure as in the bill line.
		assertEquals(40 * 5, server().getBalance("10001"));
		waitFor(() -> "0".equals(unexchanged(a)));
		assertEquals("使用40福星兑换 +200趣点", TestUtil.bills().get(0));
	}

	@Test
	public void exchangeWithoutStarsIsRefused() throws Exception {
		server().setStars("10002", 0);
		TestUtil.loginAs("13800000002", "123456");
		StarChangeQudianActivity a = Robolectric.buildActivity(StarChangeQudianActivity.class).setup().get();
		// Zero stars are seeded before login so the header shows 0.
		waitFor(() -> "0".equals(unexchanged(a)));
		a.findViewById(R.id.tv_exchang).performClick();
		// Checked right after the click, without waiting, because the refusal comes as a toast
		// instead of a dialog.
		assertEquals("对不起，你的福星不足", ShadowToast.getTextOfLatestToast());
	}
}
