/*
 * Ends a live show that began with a red-packet chance and checks the packet dialogs and the
 * payout. The setup reuses the publish test's phone(). Each test gives user 10001 one chance on
 * the server and goes live through goLive(), which uses up that chance. It then ends the show with
 * end(), which taps close, taps the stop dialog's left button and waits for the dialog holding the
 * given view. The balance is read before the show, so the payout is checked as a difference.
 */
package com.obnovan.qubo.activity.video;

import android.app.Dialog;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import static com.obnovan.qubo.activity.video.PublishVideoActivityTest.goLive;
import static com.obnovan.qubo.activity.video.PublishVideoActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 25, its end: a show begun with a red-packet chance pays the host its hearts in qudian. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

	@Before
	public void setUp() throws Exception {
		PublishVideoActivityTest.phone();
	}

	@Test
	public void showWithAChanceEndsWithARedPacketPaidIntoTheBalance() throws Exception {
		TestUtil.server().setRedPacketChances("10001", 1);
		int balance = TestUtil.server().getBalance("10001");
		PublishVideoActivity a = Robolectric.buildActivity(PublishVideoActivity.class).setup().get();
		String id = goLive(a, "Lucky show");
		// The chance counter drops to "0" as soon as the show starts, not when it ends.
		assertEquals("0", TestUtil.server().user("10001").get("redpackets"));   // the chance is used by this show
		// Another user sends five hearts through F00.15 with type "1"; with the x1 multiple
		// asserted below, they pay out as 5.
		TestUtil.post(TestUtil.tokenOf("13800000004"), "F00.15", "id", id, "type", "1", "nums", "5");   // a viewer sends five hearts
		Dialog packet = end(a, R.id.open_red_package);
		tap(packet.findViewById(R.id.open_red_package));
		Dialog detail = dialogWith(R.id.red_pack_money_number);
		// Opening the packet closes its dialog, and the detail dialog appears in its place.
		assertFalse(packet.isShowing());
		assertEquals("5趣点", text(detail, R.id.red_pack_money_number));
		assertEquals("5趣点", text(detail, R.id.red_package_moneys));
		assertEquals("x1", text(detail, R.id.red_package_multiple));
		assertEquals(balance + 5, TestUtil.server().getBalance("10001"));
		// The balance is kept on the server and also as a string in the local preference, and both
		// must show the payout.
		assertEquals("" + (balance + 5), UserInfoPreUtil.getInstance(a).getSpBalance());
		assertEquals("收到直播红包 +5趣点", TestUtil.bills().get(0));
		// The screen stays open while the detail dialog shows; only closing that dialog finishes
		// it.
		assertFalse(a.isFinishing());
		tap(detail.findViewById(R.id.red_package_colose));
		TestUtil.waitFor(a::isFinishing);
	}

	@Test
	public void showWithAChanceButNoHeartsEndsWithTheEmptyPacket() throws Exception {
		TestUtil.server().setRedPacketChances("10001", 1);
		int balance = TestUtil.server().getBalance("10001");
		PublishVideoActivity a = Robolectric.buildActivity(PublishVideoActivity.class).setup().get();
		goLive(a, "Quiet show");
		Dialog none = end(a, R.id.no_package_cry);
		// With no hearts the empty packet pays nothing, so the balance is unchanged.
		assertEquals(balance, TestUtil.server().getBalance("10001"));
		tap(none.findViewById(R.id.red_package_colose));
		assertFalse(none.isShowing());
		TestUtil.waitFor(a::isFinishing);
	}

	/** Ends the show as the host does (close, then "stop") and waits for the dialog holding view. */
	private static Dialog end(PublishVideoActivity a, int view) throws Exception {
		tap(a.findViewById(R.id.live_close));
		Dialog stop = TestUtil.waitForDialog();
		tap(stop.findViewById(R.id.left_button));
		return dialogWith(view);
	}

	private static Dialog dialogWith(int view) throws Exception {
		// The test waits until the newest dialog is showing and holds the view, because the stop
		// dialog can still be the latest one for a moment.
		TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(view) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog d, int id) {
		// This line throws if the id is not in the dialog or if the view is not a TextView.
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
