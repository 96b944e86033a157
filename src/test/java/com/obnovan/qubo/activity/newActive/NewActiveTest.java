/*
 * Robolectric tests of the activity list, one activity's detail page, joining an activity by going
 * live, and proposing a new one. setUp runs phone() from PublishVideoActivityTest before each
 * test. The helpers find the first ListView under a view, read a row's text only when it is shown,
 * and open a detail page by tapping a list row and building the started activity by hand. The
 * server holds two activities, a running one first and an ended one second, and row indexes 0 and
 * 1 rely on that order.
 */
package com.obnovan.qubo.activity.newActive;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.activity.member.MemberCenterActiviy;
import com.obnovan.qubo.activity.userguide.UserLoginActivity;
import com.obnovan.qubo.activity.userlist.ActiveInviteActivity;
import com.obnovan.qubo.activity.video.PublishVideoActivity;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.active_vo.EnterActiveVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.obnovan.qubo.activity.video.PublishVideoActivityTest.goLive;
import static com.obnovan.qubo.activity.video.PublishVideoActivityTest.phone;
import static com.obnovan.qubo.activity.video.PublishVideoActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 26, 27 and 35: the activity list, one activity, joining it by going live, proposing one. */
@RunWith(RobolectricTestRunner.class)
public class NewActiveTest {

	@Before
	public void setUp() throws Exception {
		phone();
	}

	/**
	 * Depth-first search that returns the first ListView, the root itself included, or null if
	 * there is none. For a view that is not a ViewGroup, the loop condition stops at once.
	 */
	static ListView list(View root) {
		if (root instanceof ListView) {
			return (ListView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			ListView l = list(((ViewGroup) root).getChildAt(i));
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	static String text(View row, int id) {
		TextView t = row.findViewById(id);
		// Returns null when the view is not shown, with every parent counted, so a test can assert
		// that a layout variant is unused.
		return t.isShown() ? t.getText().toString() : null;
	}

	/** Opens the list, then the row of the given activity, and waits for its page. */
	static NewActiveDetailActivity openDetail(int row) throws Exception {
		NewActiveListActivity a = Robolectric.buildActivity(NewActiveListActivity.class).setup().get();
		// Both activities must be loaded before a row is tapped.
		TestUtil.waitFor(() -> a.getCustomListCount() == 2);
		ListView lv = list(a.getWindow().getDecorView());
		// getChildAt counts header views too, so the header count is added to reach the wanted
		// row.
		lv.getChildAt(lv.getHeaderViewsCount() + row).performClick();
		NewActiveDetailActivity d = Robolectric.buildActivity(NewActiveDetailActivity.class, TestUtil.nextStarted(a)).setup().get();
		// The page is ready once the action button has a listener or a label; an ended activity
		// gets a label but no listener.
		TestUtil.waitFor(() -> d.findViewById(R.id.btn_next).hasOnClickListeners()
				|| !((TextView) d.findViewById(R.id.btn_next)).getText().toString().isEmpty());
		return d;
	}

	@Test
	public void listShowsTheRunningActivityBigAndTheEndedOneSmall() throws Exception {
		NewActiveListActivity a = Robolectric.buildActivity(NewActiveListActivity.class).setup().get();
		TestUtil.waitFor(() -> a.getCustomListCount() == 2);
		ListView lv = list(a.getWindow().getDecorView());
		// The running activity uses the big row layout and the ended one the small layout, so
		// fields of the other layout are hidden and text() returns null for them.
		View running = lv.getChildAt(lv.getHeaderViewsCount()), ended = lv.getChildAt(lv.getHeaderViewsCount() + 1);
		assertEquals("夏日歌会", text(running, R.id.active_name));
		assertEquals("唱出你的夏天", text(running, R.id.active_des));
		// its first two shows (the server's newest of the activity, live first)
		assertTrue(running.findViewById(R.id.picture_big_left).isShown() && running.findViewById(R.id.picture_big_right).isShown());
		assertNull(text(running, R.id.active_name_small));
		assertEquals("美食之夜", text(ended, R.id.active_name_small));
		assertEquals("0", text(ended, R.id.active_watch_num_small));
	}

	@Test
	public void detailShowsTheActivityItsShowsAndParticipants() throws Exception {
		NewActiveDetailActivity d = openDetail(0);
		assertEquals("夏日歌会", ((TextView) d.findViewById(R.id.title)).getText().toString());
		assertEquals("参与", ((TextView) d.findViewById(R.id.btn_next)).getText().toString());
		TestUtil.waitFor(() -> d.getCustomListCount() >= 1); // its shows (F00.58), two a row
		TextView joined = d.findViewById(R.id.join_publish_number);
		TestUtil.waitFor(() -> joined.getText().toString().startsWith("参与\n"));
		// One participant has joined so far.
		assertEquals("参与\n1", joined.getText().toString());
		ListView lv = list(d.getWindow().getDecorView());
		// Each list row holds two shows side by side; child 0 of the first data row is the first
		// show.
		View first = ((ViewGroup) lv.getChildAt(lv.getHeaderViewsCount())).getChildAt(0);
		assertEquals("小鹿", text(first, R.id.user_name));

		// Tapping the participant count opens the invite list, which shows the same single
		// participant.
		tap(joined);
		Intent invite = TestUtil.nextStarted(d);
		assertEquals(ActiveInviteActivity.class.getName(), invite.getComponent().getClassName());
		ActiveInviteActivity people = Robolectric.buildActivity(ActiveInviteActivity.class, invite).setup().get();
		TestUtil.waitFor(() -> people.getCustomListCount() == 1);
		ListView pl = list(people.getWindow().getDecorView());
		assertEquals("小鹿", text(pl.getChildAt(pl.getHeaderViewsCount()), R.id.user_name));

		tap(d.findViewById(R.id.active_share_icon));
		TestUtil.waitForDialog().findViewById(R.id.share_qq).performClick();
		// Sharing records a type "5" income on the server, and the newest bill reads as the +2 趣点
		// reward for sharing an online activity.
		TestUtil.waitFor(() -> TestUtil.server().records("incomes").stream().anyMatch(r -> "5".equals(r.get("type"))));
		assertEquals("分享一次线上活动 +2趣点", TestUtil.bills().get(0));
	}

	@Test
	public void joiningTheRunningActivityGoesLiveTaggedWithIt() throws Exception {
		NewActiveDetailActivity d = openDetail(0);
		tap(d.findViewById(R.id.btn_next));
		Dialog notice = TestUtil.waitForDialog(); // the once-a-day notice before going live
		tap(notice.findViewById(R.id.single_button));
		Intent publish = TestUtil.nextStarted(d);
		assertEquals(PublishVideoActivity.class.getName(), publish.getComponent().getClassName());
		PublishVideoActivity p = Robolectric.buildActivity(PublishVideoActivity.class, publish).setup().get();
		assertEquals("正在参与#夏日歌会#", ((TextView) p.findViewById(R.id.invate_active_name)).getText().toString());
		// goLive returns the new video's id; labelid "1" ties the video to the running activity.
		String id = goLive(p, "Summer song");
		assertEquals("1", TestUtil.server().video(id).get("labelid"));
	}

	@Test
	public void endedActivityCannotBeJoined() throws Exception {
		NewActiveDetailActivity d = openDetail(1);
		assertEquals("已结束", ((TextView) d.findViewById(R.id.btn_next)).getText().toString());
		// With no click listener, the ended activity's button does nothing when tapped.
		assertTrue(!d.findViewById(R.id.btn_next).hasOnClickListeners());
	}

	@Test
	public void userWithoutBoundPhoneIsSentToLogIn() throws Exception {
		// A device mobile of "0" means no bound phone, so joining opens login with ENTERTYPE 1.
		UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication()).setSpUserDeviceMobile("0");
		NewActiveDetailActivity d = openDetail(0);
		tap(d.findViewById(R.id.btn_next));
		Intent next = TestUtil.nextStarted(d);
		assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("ENTERTYPE", 0));
	}

	@Test
	public void nonVipIsOfferedMembershipInsteadOfProposing() throws Exception {
		NewActiveListActivity a = Robolectric.buildActivity(NewActiveListActivity.class).setup().get();
		tap(a.findViewById(R.id.btn_next));
		Dialog offer = TestUtil.waitForDialog();
		tap(offer.findViewById(R.id.right_button));
		assertEquals(MemberCenterActiviy.class.getName(), TestUtil.nextStarted(a).getComponent().getClassName());
		// Taking the membership offer starts the member centre, and no proposal is saved on the
		// server.
		assertTrue(TestUtil.server().records("actives").isEmpty());
	}

	@Test
	public void vipProposesAnActivityOnceADay() throws Exception {
		// Makes 10001 a VIP on the server and logs in as that account, so the proposal dialog
		// opens instead of the membership offer.
		TestUtil.server().setVip("10001", 30);
		TestUtil.loginAs("13800000001", "123456");
		NewActiveListActivity a = Robolectric.buildActivity(NewActiveListActivity.class).setup().get();
		tap(a.findViewById(R.id.btn_next));
		Dialog propose = TestUtil.waitForDialog();
		((EditText) propose.findViewById(R.id.et_publish)).setText("Cooking contest");
		tap(propose.findViewById(R.id.tv_publish));
		// The dialog closing shows the server accepted the proposal.
		TestUtil.waitFor(() -> !propose.isShowing());
		assertEquals("提交成功,正在审核中", ShadowToast.getTextOfLatestToast());
		assertEquals("Cooking contest", TestUtil.server().records("actives").get(0).get("content"));
		// A second tap on the same day is refused with a toast instead of opening the dialog.
		tap(a.findViewById(R.id.btn_next));
		assertEquals("你已提交过，24小时后可再提", ShadowToast.getTextOfLatestToast());
	}
}
