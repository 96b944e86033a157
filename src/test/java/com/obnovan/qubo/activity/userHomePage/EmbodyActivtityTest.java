/*
 * Covers the withdrawal form. login keeps the mobile that the SMS code is sent to, and fill builds
 * the form with an Alipay account, a name and an amount. A valid request with the server's code
 * takes 20000 from a balance of 25000; afterwards the wallet shows the pending amount and disables
 * withdrawal, and the bills list the request. An amount below 200 is refused locally, so no F00.71
 * request is sent.
 */
package com.obnovan.qubo.activity.userHomePage;

import android.widget.EditText;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.activity.qudian.DepositActivity;
import com.obnovan.qubo.activity.qudian.MineQudianActivity;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.obnovan.qubo.TestUtil.server;
import static com.obnovan.qubo.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Withdrawal to Alipay with an SMS code: the wallet then shows it under review and the bills list it. */
@RunWith(RobolectricTestRunner.class)
public class EmbodyActivtityTest {

	/** Signs in as the login screen does, which also keeps the phone number the withdrawal uses. */
	private static void login(String mobile) throws Exception {
		TestUtil.loginAs(mobile, "123456");
		// Without this stored mobile, the code request would have no number to send to.
		UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication()).setSpUserLoginMobile(mobile);
	}

	private static EmbodyActivtity fill(String money) {
		EmbodyActivtity a = Robolectric.buildActivity(EmbodyActivtity.class).setup().get();
		((EditText) a.findViewById(R.id.tv_alipy_num)).setText("ann@example.com");
		((EditText) a.findViewById(R.id.tv_alipy_name)).setText("Ann");
		((EditText) a.findViewById(R.id.tv_em_money)).setText(money);
		return a;
	}

	@Test
	public void withdrawalWithTheSmsCodeIsSubmittedAndListedInTheBills() throws Exception {
		login("13800000002");
		// 25000 covers the 200 元 request, which is deducted as 20000.
		server().setBalance("10002", 25000);
		EmbodyActivtity a = fill("200");
		a.findViewById(R.id.em_get_code).performClick();
		// Polls until the server has issued a code for this number; the code is then typed in as
		// it was sent.
		waitFor(() -> server().lastCode("13800000002") != null);
		((EditText) a.findViewById(R.id.tv_em_code)).setText(server().lastCode("13800000002"));
		a.findViewById(R.id.tv_post_emb).performClick();
		// Success finishes the activity, so isFinishing marks the server's answer.
		waitFor(a::isFinishing);
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
		// 25000 minus 20000 leaves 5000, which shows that 200 元 is booked as 20000.
		assertEquals(5000, server().getBalance("10002"));

		MineQudianActivity wallet = Robolectric.buildActivity(MineQudianActivity.class).setup().get();
		TextView tixian = wallet.findViewById(R.id.tv_tixian);
		waitFor(() -> "有200元提现审核中".equals(tixian.getText().toString()));
		// With 5000 left, under the 20000 gate, the wallet also keeps withdrawal disabled.
		assertFalse(wallet.findViewById(R.id.tv_get_count).isEnabled());
		DepositActivity bills = Robolectric.buildActivity(DepositActivity.class).setup().get();
		// Polls for the first bill row, since item_name appears only once the list has loaded.
		waitFor(() -> bills.findViewById(R.id.item_name) != null);
		assertEquals("申请提现200元人民币", ((TextView) bills.findViewById(R.id.item_name)).getText().toString());
		assertEquals("正在审核中...", ((TextView) bills.findViewById(R.id.item_tv_content)).getText().toString().trim());
	}

	@Test
	public void amountBelowTwoHundredIsRefusedBeforeAnyRequest() throws Exception {
		login("13800000003");
		// The last F00.71 request is noted first, because earlier tests may have sent one; null
		// means none had been sent yet.
		String before = server().lastRequest("F00.71");
		EmbodyActivtity a = fill("150");
		((EditText) a.findViewById(R.id.tv_em_code)).setText("123456");
		a.findViewById(R.id.tv_post_emb).performClick();
		assertEquals("提现的金额不能少于200", ShadowToast.getTextOfLatestToast());
		// Passes when no new F00.71 request is logged: it is still absent, or the last one is
		// unchanged.
		assertTrue(before == null ? server().lastRequest("F00.71") == null : before.equals(server().lastRequest("F00.71")));
	}
}
