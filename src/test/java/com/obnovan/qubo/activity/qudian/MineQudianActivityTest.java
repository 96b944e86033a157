/*
 * Drives the wallet screen against the server returned by TestUtil.server(). openWallet fixes the
 * balance, and recharge taps through the pay dialog. For WeChat, weChatAnswers relays the intent
 * the app started into WXPayEntryActivity. Orders, balances and request logs are then checked on
 * the server. WeChat only counts as present after installWeChat registers its package, and
 * answerNextPay must be queued before recharge for a pay answer other than the cancel path. Timed
 * retries only run when the main looper's clock is advanced with idleFor.
 */
package com.obnovan.qubo.activity.qudian;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.activity.userHomePage.EmbodyActivtity;
import com.obnovan.qubo.activity.userguide.UserLoginActivity;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXApiImplV10;

import com.obnovan.utils.OnClickLimitListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static com.obnovan.qubo.TestUtil.server;
import static com.obnovan.qubo.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: recharge, bills, withdrawal, and the gates in front of them. */
@RunWith(RobolectricTestRunner.class)
public class MineQudianActivityTest {

	/** Signs in, sets the server balance, opens the wallet and waits for its F00.91 answer. */
	static MineQudianActivity openWallet(String mobile, String userid, int balance) throws Exception {
		// Login comes first, because the balance and the activity are both tied to the signed-in
		// user.
		TestUtil.loginAs(mobile, "123456");
		server().setBalance(userid, balance);
		MineQudianActivity a = Robolectric.buildActivity(MineQudianActivity.class).setup().get();
		TextView money = a.findViewById(R.id.tv_money_num);
		// The screen shows the balance divided by 100 as a float string: 0 gives "0.0", 3000 gives
		// "30.0" and 19999 gives "199.99". The wait ends only once the server's answer has been
		// drawn.
		waitFor(() -> String.valueOf(balance / 100f).equals(money.getText().toString()));
		return a;
	}

	/** Taps 充值 and then the pay button of the recharge dialog (30 元, the preselected amount). */
	private static Dialog recharge(MineQudianActivity a, boolean wechat) throws Exception {
		a.findViewById(R.id.tv_qu_pay).performClick();
		Dialog d = TestUtil.waitForDialog();
		if (wechat) {
			d.findViewById(R.id.ll_dialog_weixin).performClick();
		}
		// The pay button sends the preselected amount. Without the ll_dialog_weixin tap, the
		// dialog keeps its default channel, which the Alipay test records as paytype 1.
		d.findViewById(R.id.btn_dialog_pay).performClick();
		return d;
	}

	private static Map<String, String> lastOrder(String userid) {
		// The scan runs from the end, so the newest order of the user wins; null is returned when
		// the user has none.
		List<Map<String, String>> orders = server().records("orders");
		for (int i = orders.size() - 1; i >= 0; i--) {
			if (userid.equals(orders.get(i).get("userid"))) {
				return orders.get(i);
			}
		}
		return null;
	}

	private static void installWeChat() {
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		// Registering a package named com.tencent.mm in the shadow package manager is what lets
		// the WeChat path proceed; weChatMissingIsToldAndNoOrderIsMade skips this step and gets a
		// toast instead.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
	}

	@Test
	public void alipayRechargeCreatesAnOrderThatStaysUnpaid() throws Exception {
		MineQudianActivity a = openWallet("13800000001", "10001", 0);
		// The count is taken before paying, so orders left by earlier tests do not matter.
		int before = server().records("orders").size();
		Dialog d = recharge(a, false);
		waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> order = lastOrder("10001");
		assertEquals(before + 1, server().records("orders").size());
		assertEquals("1", order.get("paytype"));
		// 30 元 is stored as 3000, the same hundredfold scale the balance display divides by.
		assertEquals("3000", order.get("money"));
		assertEquals("0", order.get("paid"));
		assertFalse(d.isShowing());
		assertEquals(0, server().getBalance("10001"));
	}

	/**
	 * WeChat answers: it starts the app's WXPayEntryActivity with its answer, which runs as the phone runs it;
	 * before that, the server may have been told that the order is paid.
	 */
	private static void weChatAnswers(MineQudianActivity a, String paidOnServerFor) throws Exception {
		// The intent must target WXPayEntryActivity; it is then replayed as the activity's launch
		// intent.
		Intent answer = TestUtil.nextStarted(a);
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		if (paidOnServerFor != null) {
			// The order is marked paid before the entry activity runs, so the app's first status
			// query already finds it paid.
			server().markOrderPaid(lastOrder(paidOnServerFor).get("orderid"));
		}
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
	}

	@Test
	public void weChatCancelIsToldAndTheOrderStaysUnpaid() throws Exception {
		installWeChat();
		MineQudianActivity a = openWallet("13800000001", "10001", 0);
		Dialog d = recharge(a, true);
		// No answerNextPay is queued here, and the app reports 取消支付 just as the Alipay path does.
		weChatAnswers(a, null);
		waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", lastOrder("10001").get("paytype"));
		assertEquals("0", lastOrder("10001").get("paid"));
		assertFalse(d.isShowing());
		assertEquals(0, server().getBalance("10001"));
	}

	@Test
	public void unconfirmedPaymentAsksAgainAfterFiveSecondsThenShowsTheNoResultDialog() throws Exception {
		installWeChat();
		MineQudianActivity a = openWallet("13800000001", "10001", 0);
		// Queues the answer code 0 for the next pay request, which the app takes as a finished
		// payment that still needs the server's confirmation.
		WXApiImplV10.answerNextPay(0);
		recharge(a, true);
		// WeChat's answer "payment finished" reaches the app; the server still holds the order unpaid.
		weChatAnswers(a, null);
		waitFor(() -> {
			// Each poll moves the looper clock 500 ms, so the five-second re-ask and the dialog
			// after it fire without real waiting.
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.title) != null
					&& "暂未收到支付结果".equals(((TextView) d.findViewById(R.id.title)).getText().toString());
		});
		Dialog noResult = ShadowDialog.getLatestDialog();
		assertEquals("查看购买结果", ((TextView) noResult.findViewById(R.id.left_button)).getText().toString());
		// The last F00.77 request carries the order id, which shows that the status query was made
		// for this order.
		assertTrue(server().lastRequest("F00.77").contains(lastOrder("10001").get("orderid")));
		assertEquals(0, server().getBalance("10001"));
	}

	@Test
	public void orderMarkedPaidIsConfirmedAndTheWalletShowsTheNewBalance() throws Exception {
		installWeChat();
		MineQudianActivity a = openWallet("13800000004", "10004", 0);
		// Opening the wallet already booked the daily sign-in bill, so before the recharge the
		// list holds only that entry.
		assertEquals(java.util.Arrays.asList("每日登录 +3趣点"), TestUtil.bills());   // a first visit to 趣点收益
		WXApiImplV10.answerNextPay(0);
		recharge(a, true);
		weChatAnswers(a, "10004");
		TextView money = a.findViewById(R.id.tv_money_num);
		waitFor(() -> "30.0".equals(money.getText().toString()));
		assertEquals(3000, server().getBalance("10004"));
		assertEquals("3000", UserInfoPreUtil.getInstance(a).getSpBalance());
		// The first-pay dialog flag is read as "1" after a confirmed payment.
		assertEquals("1", UserInfoPreUtil.getInstance(a).getIsShowFristPayDiaglog());
		EaringActivity earing = Robolectric.buildActivity(EaringActivity.class).setup().get();   // the second visit
		// EaringActivity first draws a cached list; waiting for two rows waits for the server's
		// answer, which adds the recharge bill.
		waitFor(() -> TestUtil.rows(earing.findViewById(R.id.container_view)) == 2);   // the server's answer, after the cached one
		assertEquals(java.util.Arrays.asList("充值 +3000趣点", "每日登录 +3趣点"), TestUtil.bills(earing));
		// The shown total is the sum of this user's pmoney across the server's incomes records,
		// here 3000 plus the 3 from the sign-in.
		int earned = server().records("incomes").stream().filter(r -> "10004".equals(r.get("userid")))
				.mapToInt(r -> Integer.parseInt(r.get("pmoney"))).sum();
		assertEquals(String.valueOf(earned), ((TextView) earing.findViewById(R.id.tv_item_num)).getText().toString());
	}

	@Test
	public void eachPaymentFoundUnpaidAtFirstIsAskedAboutAgain() throws Exception {
		installWeChat();
		MineQudianActivity a = openWallet("13800000003", "10003", 0);
		TextView money = a.findViewById(R.id.tv_money_num);
		for (int i = 0; i < 2; i++) {
			// OnClickLimitListener drops taps closer together than MIN_CLICK_DELAY_TIME, so
			// without this sleep the second loop's recharge tap would be ignored.
			Thread.sleep(OnClickLimitListener.MIN_CLICK_DELAY_TIME);   // 充值 takes one tap a second
			WXApiImplV10.answerNextPay(0);
			recharge(a, true);
			weChatAnswers(a, null);
			// The first status query finds the order unpaid, which must leave the pay state dialog
			// showing before the order is marked paid.
			waitFor(() -> payState() != null);
			assertEquals("支付请求中，请勿关闭…", payState());
			server().markOrderPaid(lastOrder("10003").get("orderid"));
			// The expected text is taken after markOrderPaid, so on each pass it follows the
			// server's new total, for example "30.0" and then "60.0".
			String paid = String.valueOf(server().getBalance("10003") / 100f);
			waitFor(() -> {
				shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
				return paid.equals(money.getText().toString());
			});
		}
	}

	/** The text of the pay state dialog, or of the no-result dialog, when one of them is the latest shown. */
	private static String payState() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog that is null or not showing yields null, and the caller keeps polling.
		TextView state = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_pay_state);
		TextView title = d == null || !d.isShowing() ? null : d.findViewById(R.id.title);
		// tv_pay_state wins over title, so the in-progress dialog is reported before the no-result
		// dialog.
		return state != null ? state.getText().toString() : title != null ? title.getText().toString() : null;
	}

	@Test
	public void withdrawalStaysDisabledBelowTwoHundredYuanAndOpensAtIt() throws Exception {
		// 19999 is one below the gate and shows as 199.99; the second wallet at 20000 shows 200.0,
		// and the button is enabled there.
		MineQudianActivity below = openWallet("13800000005", "10005", 19999);
		assertFalse(below.findViewById(R.id.tv_get_count).isEnabled());
		MineQudianActivity at = openWallet("13800000005", "10005", 20000);
		View withdraw = at.findViewById(R.id.tv_get_count);
		assertTrue(withdraw.isEnabled());
		withdraw.performClick();
		assertEquals(EmbodyActivtity.class.getName(), TestUtil.nextStarted(at).getComponent().getClassName());
	}

	@Test
	public void unboundAccountIsSentToLoginInsteadOfTheRechargeDialog() throws Exception {
		MineQudianActivity a = openWallet("13800000001", "10001", 0);
		// A device mobile of "0" marks the account as unbound, which routes the 充值 tap to login.
		UserInfoPreUtil.getInstance(a).setSpUserDeviceMobile("0");
		a.findViewById(R.id.tv_qu_pay).performClick();
		assertEquals(UserLoginActivity.class.getName(), TestUtil.nextStarted(a).getComponent().getClassName());
		Dialog latest = ShadowDialog.getLatestDialog();
		// No dialog at all, or a dialog without a pay button, both pass.
		assertTrue(latest == null || latest.findViewById(R.id.btn_dialog_pay) == null);
	}

	@Test
	public void weChatMissingIsToldAndNoOrderIsMade() throws Exception {
		MineQudianActivity a = openWallet("13800000001", "10001", 0);
		int before = server().records("orders").size();
		recharge(a, true);
		// The toast is raised before any order request, so the order count stays the same.
		assertEquals("您未安装微信或版本不支持", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server().records("orders").size());
	}
}
