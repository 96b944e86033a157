/*
 * Drives the profile pages the way an avatar tap does, then checks what each page shows against
 * the test server's data. open builds a bare Activity and lets GoUserHomePageUtil start the next
 * screen from it. It asserts which page class the started Intent names, and only then builds that
 * page from the same Intent, so every test reaches its page through the util's own routing choice.
 * The account set by TestUtil.loginAs decides whose page counts as one's own, so each loginAs must
 * come before the open it should affect.
 */
package com.obnovan.qubo.activity.userHomePage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.utils.GoUserHomePageUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's page, the scout's footprint on it, medals, and which page an avatar opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * With a null root the id is looked up in the activity's whole window, otherwise only inside
	 * that view, such as one list row; a non-TextView id fails with ClassCastException.
	 */
	static String text(Activity a, View root, int id) {
		return ((TextView) (root == null ? a.findViewById(id) : root.findViewById(id))).getText().toString();
	}

	/** Opens the page that GoUserHomePageUtil picks from a plain screen, as an avatar tap does. */
	static <T extends Activity> T open(Class<T> page, String userId, String star, String vip) throws Exception {
		// A plain Activity is enough as the launch source because only the Intent it starts is
		// inspected.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		GoUserHomePageUtil.goUserHomePage(from, userId, star, vip);
		Intent it = TestUtil.nextStarted(from);
		// Checking the target class before building means a wrong routing choice fails here, not
		// later as a cast error or a missing view.
		assertEquals(page.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(page, it).setup().get();
	}

	@Test
	public void otherUsersPageShowsTheServersProfileAndVideos() throws Exception {
		// Gives the viewer 10004 enough balance for the footprint purchase at the end of the test.
		TestUtil.server().setBalance("10004", 1000);
		TestUtil.loginAs("13800000004", "123456");
		OtherUserProfileActivity a = open(OtherUserProfileActivity.class, "10002", "0", "0");
		// The video list fills asynchronously, so the rows read below would be empty without this
		// wait.
		TestUtil.waitFor(() -> a.getViewListData().size() > 0);
		assertEquals("ID：10002", text(a, null, R.id.user_id));
		assertTrue(text(a, null, R.id.user_nickname).startsWith("阿杰"));
		assertEquals("签名：户外旅行", text(a, null, R.id.user_remark));
		// The star total is compared with the server's own record, so the assertion holds whatever
		// the seed value is.
		assertEquals("" + TestUtil.server().user("10002").get("startotal"), text(a, null, R.id.tv_user_luckystar_nums));
		assertEquals("外滩夜景", text(a, TestUtil.row(a.getWindow().getDecorView(), 0), R.id.video_title));
		assertEquals(1, a.getViewListData().size());
		// the scout bought from this page shows the user's footprint
		a.findViewById(R.id.user_footprint).performClick();
		// Paying in the dialog is what unlocks the footprint; the next wait covers the round trip
		// before the label changes.
		TestUtil.waitForDialog().findViewById(R.id.btn_dialog_pay).performClick();
		TestUtil.waitFor(() -> text(a, null, R.id.user_footprint).startsWith("足迹："));
	}

	@Test
	public void aStarOpensTheRedsPageAndMyOwnIdOpensMyPage() throws Exception {
		TestUtil.loginAs("13800000002", "123456");
		// Star flag "1" routes user 10001 to the reds page rather than the plain profile.
		RedsPageActivity reds = open(RedsPageActivity.class, "10001", "1", "0");
		TestUtil.waitFor(() -> text(reds, null, R.id.reds_head_id).endsWith("10001"));
		assertEquals("3", text(reds, null, R.id.tv_user_fans_nums));
		// An empty user id with star and vip "1" still routes to the viewer's own page, here user
		// 10002's.
		SelfNormalMainActivity self = open(SelfNormalMainActivity.class, "", "1", "1");
		TestUtil.waitFor(() -> "ID:10002".equals(text(self, null, R.id.user_id)));
		TestUtil.loginAs("13800000001", "123456");
		// A null vip argument is accepted; with 10001 logged in, its own id routes to the self
		// reds page.
		SelfRedsMainActivity selfReds = open(SelfRedsMainActivity.class, "10001", "1", null);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200)); // the hosted reds page loads 200 ms after it shows
		TestUtil.waitFor(() -> text(selfReds, null, R.id.reds_head_id).endsWith("10001"));
	}

	@Test
	public void medalIconOpensTheMedalLadder() throws Exception {
		TestUtil.loginAs("13800000004", "123456");
		OtherUserProfileActivity a = open(OtherUserProfileActivity.class, "10003", "0", "0");
		TestUtil.waitFor(() -> text(a, null, R.id.user_id).contains("10003"));
		a.findViewById(R.id.user_other_medal).performClick();
		// The medal tap starts the ladder screen, which is built from that Intent.
		UserRankInsigniaActivity medals = Robolectric.buildActivity(UserRankInsigniaActivity.class, TestUtil.nextStarted(a)).setup().get();
		TestUtil.waitFor(() -> medals.findViewById(R.id.root_view).getVisibility() == View.VISIBLE);
		assertEquals("累计消费趣点：0", text(medals, null, R.id.tv_seek_qudian));
		ListView ladder = medals.findViewById(R.id.insignia_level_detail_listview);
		// More than one row shows that the ladder lists several levels, not only the user's
		// current one.
		assertTrue(ladder.getAdapter().getCount() > 1);
	}

	@Test
	public void bigPhotoOffersVipOnlyWhenTheUserIsVipAndIAmNot() throws Exception {
		// Makes the target 10005 a VIP before it is viewed from the 13800000004 account.
		TestUtil.server().setVip("10005", 30);
		TestUtil.loginAs("13800000004", "123456");
		OtherUserProfileActivity a = open(OtherUserProfileActivity.class, "10005", "0", "0");
		TestUtil.waitFor(() -> text(a, null, R.id.user_id).endsWith("10005"));
		a.findViewById(R.id.user_photo).performClick();
		OtherUserPhotoActivity photo = Robolectric.buildActivity(OtherUserPhotoActivity.class, TestUtil.nextStarted(a)).setup().get();
		assertEquals(View.VISIBLE, photo.findViewById(R.id.rl_open_root).getVisibility());
		// The second half switches viewer and target to a pairing that fails the test name's
		// condition, so the open section must be GONE.
		TestUtil.loginAs("13800000002", "123456");
		OtherUserProfileActivity b = open(OtherUserProfileActivity.class, "10004", "0", "0");
		TestUtil.waitFor(() -> text(b, null, R.id.user_id).endsWith("10004"));
		b.findViewById(R.id.user_photo).performClick();
		photo = Robolectric.buildActivity(OtherUserPhotoActivity.class, TestUtil.nextStarted(b)).setup().get();
		assertEquals(View.GONE, photo.findViewById(R.id.rl_open_root).getVisibility());
	}
}
