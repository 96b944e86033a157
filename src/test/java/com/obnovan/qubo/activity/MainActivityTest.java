/*
 * Robolectric tests of what MainActivity shows at start for seeded accounts: the update dialog
 * that BackendServer.offerVersion offers and its download, the first-pay and earned-qudian
 * dialogs, and the self tab's page for an ordinary user and for a star. Each test signs in through
 * MainScreen.start and then polls ShadowDialog or the view tree with TestUtil.waitFor, since
 * answers arrive on the main looper. Tests that change the offered version put back version 1.0
 * with no package in finally, so later tests start without an update offer.
 */
package com.obnovan.qubo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.fragment.main.SelfMainFragment;
import com.obnovan.qubo.fragment.main.self.SelfNormalMainFragmentNew;
import com.obnovan.qubo.fragment.main.self.SelfRedsMainFragmentNew;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.utils.softupdate.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void theUpdateDialogAppearsWhenTheServerOffersANewerVersionAndDownloadsIt() throws Exception {
		// 50 000 bytes of one value, so the file on disk can be compared byte for byte with what
		// was offered.
		byte[] apk = new byte[50000];
		Arrays.fill(apk, (byte) 7);
		TestUtil.server().offerVersion("1.1", "Faster feeds", apk, false);
		try {
			MainActivity a = MainScreen.start("13800000004");
			Dialog update = waitForDialogWith(R.id.app_update_confirm);
			assertEquals("发现新版本", text(update, R.id.app_update_dialog_tittle));
			assertEquals("Faster feeds", text(update, R.id.app_update_dialog_message));
			assertEquals(View.VISIBLE, update.findViewById(R.id.app_update_cancel).getVisibility());

			// Storage is reported as mounted before the click; the download is read back below
			// from FileUtil.setMkdir(a).
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			Button confirm = (Button) update.findViewById(R.id.app_update_confirm);
			confirm.performClick();
			// The same button changes its label once the download is done, and the test waits for
			// that label instead of a fixed time.
			TestUtil.waitFor(() -> "安装".equals(confirm.getText().toString()));
			assertArrayEquals(apk, Files.readAllBytes(new File(FileUtil.setMkdir(a)).toPath()));
			confirm.performClick();
			Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
		} finally {
			TestUtil.server().offerVersion("1.0", "", null, false);
		}
	}

	@Test
	public void aForcedUpdateCannotBeCancelledAndTheSameVersionShowsNoDialog() throws Exception {
		TestUtil.server().offerVersion("1.2", "Must update", new byte[10], true);
		try {
			MainScreen.start("13800000004");
			Dialog update = waitForDialogWith(R.id.app_update_confirm);
			assertEquals(View.GONE, update.findViewById(R.id.app_update_cancel).getVisibility());
			// Back is sent to the dialog itself, and a forced update must stay showing.
			update.onBackPressed();
			assertTrue(update.isShowing());
		} finally {
			TestUtil.server().offerVersion("1.0", "", null, false);
		}
		// Clears the dialogs recorded so far, so the check below sees only those of the second
		// start.
		ShadowDialog.reset();
		MainScreen.start("13800000004");
		// Waits until the F00.31 request has reached the server before scanning the dialogs.
		TestUtil.waitFor(() -> TestUtil.server().lastRequest("F00.31") != null);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertTrue(d.findViewById(R.id.app_update_confirm) == null);
		}
	}

	@Test
	public void someoneWhoNeverPaidGetsTheFirstPayOffer() throws Exception {
		MainScreen.start("13800000004");
		waitForDialogWith(R.id.go_frist_pay).findViewById(R.id.go_frist_pay).performClick();
		assertEquals("0", UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication()).getIsShowFristPayDiaglog());
		// each choice is labelled with what it charges: the third orders 108 元
		Dialog pay = waitForDialogWith(R.id.btn_pay_3);
		pay.findViewById(R.id.btn_pay_3).performClick();
		assertEquals("10800", text(pay, R.id.btn_pay_3));
		assertEquals("本次需支付：108元", text(pay, R.id.tv_dialog_balance));
		assertFalse("a recharge shows no 余额抵扣", pay.findViewById(R.id.tv_dialog_pay_title).isShown());
	}

	@Test
	public void aPayerGetsTheEarnedQudianDialogOnce() throws Exception {
		TestUtil.loginAs("13800000003", "123456");
		UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication()).setIsShowFristPayDiaglog("1");
		MainScreen.start("13800000003");
		// the dialog closes itself after three seconds: it is looked for among those shown, open or closed
		TestUtil.waitFor(() -> "1".equals(UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication()).getIsNeedShowQuDiaglog()));
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.ll_dialog_qudian1) != null));
	}

	@Test
	public void theSelfTabShowsTheOwnPageOfAnOrdinaryUserAndAsksForTheirLiveRecords() throws Exception {
		MainActivity a = MainScreen.start("13800000002");
		a.findViewById(R.id.icon_self).performClick();
		// Advances the looper clock 300 ms, so delayed work posted by the tab switch runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		SelfMainFragment self = MainScreen.tab(a, SelfMainFragment.class);
		assertTrue(self.getChildFragmentManager().getFragments().get(0) instanceof SelfNormalMainFragmentNew);
		View page = self.getView();
		TestUtil.waitFor(() -> ((TextView) page.findViewById(R.id.user_nickname)).getText().toString().startsWith("阿杰"));
		// The F00.104 request body must carry this user's id as fuid.
		assertTrue(TestUtil.server().lastRequest("F00.104").contains("\"fuid\":\"10002\""));
		TestUtil.waitFor(() -> MainScreen.texts(page).contains("我的消息") && MainScreen.texts(page).contains("开通会员"));
	}

	@Test
	public void theSelfTabOfAStarHostsTheStarPage() throws Exception {
		MainActivity a = MainScreen.start("13800000001");
		a.findViewById(R.id.icon_self).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		SelfMainFragment self = MainScreen.tab(a, SelfMainFragment.class);
		assertTrue(self.getChildFragmentManager().getFragments().get(0) instanceof SelfRedsMainFragmentNew);
		View page = self.getView();
		TestUtil.waitFor(() -> MainScreen.texts(page).contains("我的趣点"));
		assertFalse(MainScreen.texts(page).isEmpty());
	}

	/**
	 * Scans every dialog shown so far, not only the latest, and returns the first one still
	 * showing that holds the id; after 15 s waitFor fails.
	 */
	static Dialog waitForDialogWith(int id) throws Exception {
		Dialog[] found = new Dialog[1];
		TestUtil.waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && d.findViewById(id) != null) {
					found[0] = d;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/**
	 * Throws when the id is absent from the dialog or names a view that is not a TextView.
	 */
	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
