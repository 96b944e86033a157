/*
 * Drives the trial-card screen under Robolectric against the backend that TestUtil.server()
 * returns, then checks both the server's records and the user flags cached on the device. Each
 * test adds a card with addCard, opens the activity and waits for the list to bind its button. It
 * then taps the button and waits for the success toast before asserting anything, because the
 * screen's requests finish asynchronously.
 */
package com.obnovan.qubo.activity.userlist;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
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

/** Using a VIP trial card. */
@RunWith(RobolectricTestRunner.class)
public class UserExperienceCardActivityTest {

	@Test
	public void unusedTrialCardIsUsedAndMakesTheUserVip() throws Exception {
		// addCard returns the new card's id, which is used later to find that card's row in the
		// "cards" records.
		String card = server().addCard("10005", 7);
		TestUtil.loginAs("13800000005", "123456");
		UserExperienceCardActivity a = Robolectric.buildActivity(UserExperienceCardActivity.class).setup().get();
		// The button's text is the only sign that the list has loaded; a tap made before it
		// appears would hit a missing view or an unbound row.
		waitFor(() -> a.findViewById(R.id.btn_vip_user) != null
				&& "开通使用".equals(((Button) a.findViewById(R.id.btn_vip_user)).getText().toString()));
		a.findViewById(R.id.btn_vip_user).performClick();
		waitFor(() -> "使用成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The server row and the cached preference are both checked, so the screen must also write
		// the VIP flag locally.
		assertEquals("1", server().user("10005").get("vip"));
		assertEquals("1", UserInfoPreUtil.getInstance(a).getSpUserVip());
		// State "2" is what the used card's record holds after the tap; the findFirst().get()
		// chain throws if no record has this id.
		assertEquals("2", server().records("cards").stream().filter(c -> card.equals(c.get("id"))).findFirst().get().get("state"));
		// the list reloads and the card now shows as in use
		waitFor(() -> "使用中".equals(((Button) a.findViewById(R.id.btn_vip_user)).getText().toString()));
	}

	@Test
	public void givingACardToSomeoneElseLeavesTheGiverWithoutVip() throws Exception {
		String giver = TestUtil.registerNewUser("123456").getBody().getUserid();
		String card = server().addCard(giver, 7);
		// These extras put the screen into giving mode, so the card goes to user 10003 from
		// "userid" instead of being used by the signed-in giver.
		Intent give = new Intent(RuntimeEnvironment.getApplication(), UserExperienceCardActivity.class)
				.putExtra("title", UserExperienceCardActivity.TITLE_TYPE_SONG).putExtra("userid", "10003");
		UserExperienceCardActivity a = Robolectric.buildActivity(UserExperienceCardActivity.class, give).setup().get();
		waitFor(() -> a.findViewById(R.id.btn_vip_user) != null);
		a.findViewById(R.id.btn_vip_user).performClick();
		waitFor(() -> "使用成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("10003", server().records("cards").stream().filter(c -> card.equals(c.get("id"))).findFirst().get().get("userid"));
		// After giving, the giver's cached VIP flag reads "0", so giving a card must not set the
		// flag on the giver.
		assertEquals("0", UserInfoPreUtil.getInstance(a).getSpUserVip());
	}
}
