/*
 * Follows and unfollows users from their profile pages and fan lists, then checks the fan counts,
 * list rows, button labels and the server's follow records. Pages are reached as in the app:
 * GoUserHomePageUtil or a tap starts an Intent, and next builds the target from that Intent.
 * Following takes one tap, while unfollowing always passes a confirm dialog first.
 */
package com.obnovan.qubo.activity.userlist;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.activity.userHomePage.OtherUserProfileActivity;
import com.obnovan.qubo.activity.userHomePage.SelfRedsMainActivity;
import com.obnovan.qubo.utils.GoUserHomePageUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 28 (follow and unfollow) and 30 (fans and follows lists). */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

	/**
	 * Text of a TextView looked up under root; a wrong view type throws ClassCastException.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		// Searches the whole window, so views added by hosted pages are found too.
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Builds the screen from the Intent that from started last.
	 */
	static <T extends Activity> T next(Activity from, Class<T> page) throws Exception {
		return Robolectric.buildActivity(page, TestUtil.nextStarted(from)).setup().get();
	}

	static View row(Activity a, int i) {
		return TestUtil.row(a.getWindow().getDecorView(), i);
	}

	@Test
	public void followThenUnfollowChangesFanCountAndFanList() throws Exception {
		TestUtil.loginAs("13800000005", "123456");
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		GoUserHomePageUtil.goUserHomePage(from, "10004", "0", "0");
		OtherUserProfileActivity page = next(from, OtherUserProfileActivity.class);
		// Both conditions pin the starting state: 10005 does not follow 10004, who has no fans.
		TestUtil.waitFor(() -> "+关注".equals(text(page, R.id.tv_add_follow)) && "0".equals(text(page, R.id.tv_user_fans_nums)));

		page.findViewById(R.id.tv_add_follow).performClick();
		TestUtil.waitFor(() -> "1".equals(text(page, R.id.tv_user_fans_nums)));
		assertEquals("已关注", text(page, R.id.tv_add_follow));
		assertTrue(TestUtil.server().isFollowing("10005", "10004"));
		page.findViewById(R.id.user_fans_nubmer_layout).performClick();
		UserFansActivity fans = next(page, UserFansActivity.class);
		TestUtil.waitFor(() -> fans.getViewListData().size() == 1);
		assertEquals("趣播小编", text(row(fans, 0), R.id.user_name));
		// On another user's page the title uses the third-person form; one's own list reads
		// "我的粉丝".
		assertEquals("她的粉丝", text(fans, R.id.title));

		page.findViewById(R.id.tv_add_follow).performClick();
		// Unfollowing asks for confirmation, unlike following.
		Dialog confirm = TestUtil.waitForDialog();
		confirm.findViewById(R.id.right_button).performClick();
		TestUtil.waitFor(() -> "0".equals(text(page, R.id.tv_user_fans_nums)));
		assertEquals("+关注", text(page, R.id.tv_add_follow));
		assertFalse(TestUtil.server().isFollowing("10005", "10004"));
		// Recreating reloads the list from the server, which should now be empty.
		fans.recreate();
		TestUtil.waitFor(() -> fans.getViewListData().isEmpty());
	}

	@Test
	public void myPageOpensMyFansAndMyFollows() throws Exception {
		TestUtil.loginAs("13800000001", "123456");
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// An empty id with null star and vip routes the logged-in 10001 to its own reds page.
		GoUserHomePageUtil.goUserHomePage(from, "", null, null);
		SelfRedsMainActivity me = next(from, SelfRedsMainActivity.class);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200)); // the hosted reds page loads 200 ms after it shows
		// The hosted page's header reports 10001's 3 fans.
		TestUtil.waitFor(() -> "3".equals(text(me, R.id.tv_user_fans_nums)));

		me.findViewById(R.id.reds_head_fans_touch).performClick();
		UserFansActivity fans = next(me, UserFansActivity.class);
		TestUtil.waitFor(() -> fans.getViewListData().size() == 3);
		assertEquals("我的粉丝", text(fans, R.id.title));

		me.findViewById(R.id.reds_head_follow_touch).performClick();
		UserFollowedActivity follows = next(me, UserFollowedActivity.class);
		TestUtil.waitFor(() -> follows.getViewListData().size() == 1);
		assertEquals("我的关注", text(follows, R.id.title));
		assertEquals("糖糖", text(row(follows, 0), R.id.user_name));
		// The followed user also follows 10001, so the row shows the mutual label.
		assertEquals("互相关注", text(row(follows, 0), R.id.add_fouces));
	}

	@Test
	public void followingBackFromMyFanListMakesItMutual() throws Exception {
		TestUtil.loginAs("13800000003", "123456");
		// The list is opened through its "userid" extra instead of a page tap.
		UserFansActivity fans = Robolectric.buildActivity(UserFansActivity.class,
				new android.content.Intent().putExtra("userid", "10003")).setup().get();
		TestUtil.waitFor(() -> fans.getViewListData().size() == 2);
		// The row index is found by name, so the server's order is not assumed.
		int bear = text(row(fans, 0), R.id.user_name).equals("大熊") ? 0 : 1;
		assertEquals("+关注", text(row(fans, bear), R.id.add_fouces));
		row(fans, bear).findViewById(R.id.add_fouces).performClick();
		TestUtil.waitFor(() -> "互相关注".equals(text(row(fans, bear), R.id.add_fouces)));
		assertTrue(TestUtil.server().isFollowing("10003", "10004"));
		row(fans, bear).findViewById(R.id.add_fouces).performClick();
		// Unfollowing from the list also goes through the confirm dialog.
		TestUtil.waitForDialog().findViewById(R.id.right_button).performClick();
		TestUtil.waitFor(() -> "+关注".equals(text(row(fans, bear), R.id.add_fouces)));
		assertFalse(TestUtil.server().isFollowing("10003", "10004"));
	}
}
