/*
 * Covers the watch side of shows: entering a live show or a replay from a feed tile, comments sent
 * over HTTP and XMPP, the viewer list, user cards with follow and mute, hearts, the lottery,
 * sharing, reporting and the end card. signIn() starts XMPP, logs in user 10002, makes that user
 * leave both live rooms and resets ToolUtils' tap timer. enter() switches to Wi-Fi, runs
 * WatchVideoEnter from a blank host activity and builds whatever activity it started. Every
 * controller built this way goes into opened and is torn down in close(). The backend state
 * carries over between tests, so counters are read before an action and checked as differences.
 */
package com.obnovan.qubo.activity.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnovan.ToolUtils;
import com.obnovan.pulltorefresh.library.PullToRefreshGridView;
import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.activity.video.wrap.AnimationSurfaceView;
import com.obnovan.qubo.activity.video.wrap.WatchVideoEnter;
import com.obnovan.qubo.vo.video.comment_vo.VideoCommentVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.qubo.xmpp.XmppManager;
import com.ksyun.media.player.KSYMediaPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import stubserver.BackendServer;

import static android.os.Looper.getMainLooper;
import static com.obnovan.qubo.TestUtil.post;
import static com.obnovan.qubo.TestUtil.tokenOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16-23: entering a live show or a replay, its comments, viewers, lottery (and hearts, share, report). */
@RunWith(RobolectricTestRunner.class)
public class WatchVideoTest {

	/**
	 * The same backend that TestUtil uses, so changes made here persist into later tests.
	 */
	private final BackendServer server = TestUtil.server();
	/**
	 * Controllers built during one test, kept so that close() can end them afterwards.
	 */
	private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<ActivityController<?>>();
	/**
	 * A blank FragmentActivity that serves only as the context WatchVideoEnter starts activities
	 * from.
	 */
	private Activity host;
	private String token;

	@Before
	public void signIn() throws Exception {
		// The XMPP server must be up before loginAs, because signing in registers the chat
		// account.
		TestUtil.startXmpp();   // before the sign-in, which registers the chat account
		token = TestUtil.loginAs("13800000002", "123456").getBody().getToken();   // 阿杰 (10002), who follows the host of 20001
		for (String show : new String[]{"20001", "20002"}) {
			// join "0" means leaving the room; the response is ignored.
			post(token, "F00.14", "id", show, "join", "0");   // not in a room yet (an earlier screen's leave may still be on its way)
		}
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Setting the static lastRunTime back to 0 means the first tile tap in a test is never
		// refused as coming too soon after one in an earlier test.
		Field last = ToolUtils.class.getDeclaredField("lastRunTime");   // a new app process: no tap on a tile yet
		last.setAccessible(true);
		last.set(null, 0L);
	}

	@After
	public void close() {
		for (ActivityController<?> c : opened) {
			// Runs each screen through the rest of its lifecycle, so its destroy callbacks finish
			// before the next test begins.
			c.pause().stop().destroy();
		}
	}

	/** WiFi (Robolectric's default network is 2G), so WatchVideoEnter goes straight to F00.14. */
	private void wifi() {
		ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
		// The per-type entry and the active network are both set, so asking for Wi-Fi by type and
		// asking for the active network both report connected Wi-Fi.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	/** A feed tile as the lists hand it to WatchVideoEnter (the show and its host as the feed gave them). */
	private VideoVo tile(String id) {
		// Looks up the show first and then its host by the show's userid, the way the feed pairs
		// them.
		Map<String, String> v = server.video(id), u = server.user(v.get("userid"));
		VideoVo vo = new VideoVo();
		vo.setId(id);
		vo.setVideotype(v.get("videotype"));
		vo.setTitle(v.get("title"));
		vo.setUserid(u.get("userid"));
		vo.setNickname(u.get("nickname"));
		vo.setLevel(u.get("level"));
		// Only these six fields are filled in; anything else WatchVideoEnter reads keeps VideoVo's
		// default value.
		return vo;
	}

	/** Taps a tile: WatchVideoEnter asks F00.14 and starts the watch screen it names, which then runs. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T enter(String id, Class<T> expected) throws Exception {
		wifi();
		new WatchVideoEnter(host).enterVideo(tile(id), null);
		// The started intent is taken from the host instead of being launched, and building the
		// activity from it below stands in for the system starting it.
		Intent next = TestUtil.nextStarted(host);
		// This checks which screen the entry picked: WatchVideoActivity for a live show,
		// WatchRecordVideoViewActivity for a replay.
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// setup() takes the activity through create, start, resume and visible.
		ActivityController<T> c = Robolectric.buildActivity(expected, next).setup();
		opened.add(c);
		return c.get();
	}

	private static String comments(Activity a) {
		ListView list = a.findViewById(R.id.live_chat_list);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row's content is followed by a newline, so rows "a" and "b" give "a\nb\n";
			// card() splits this string to find a row's index.
			out.append(((VideoCommentVo) list.getAdapter().getItem(i)).getContent()).append('\n');
		}
		return out.toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void enterALiveShowAndSeeItsHostViewersAndComments() throws Exception {
		int opt4 = Integer.parseInt(server.video("20001").get("opt4"));
		WatchVideoActivity a = enter("20001", WatchVideoActivity.class);
		TestUtil.waitFor(() -> comments(a).contains("再来一首"));
		assertTrue(comments(a).contains("好听！"));
		assertEquals("已关注", text(a, R.id.live_focus));
		// The text is the number online over the total who came; entering adds one to opt4, so an
		// opt4 of 7 gives "1/8".
		assertEquals("1/" + (opt4 + 1), text(a, R.id.user_list_number));   // online / all who came
		assertEquals("直播", text(a, R.id.live_type));
		assertEquals("99", text(a, R.id.live_star_number));
		// Entering also raises the server's opt4 by one.
		assertEquals(opt4 + 1, Integer.parseInt(server.video("20001").get("opt4")));
	}

	@Test
	public void postACommentAndSeeItInTheListAndOnTheServer() throws Exception {
		WatchVideoActivity a = enter("20002", WatchVideoActivity.class);
		a.findViewById(R.id.live_comment).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.chat_input_bar).getVisibility());
		((EditText) a.findViewById(R.id.msg_content_edit)).setText("Looks tasty");
		a.findViewById(R.id.msg_send_btn).performClick();
		// startsWith shows that the new comment is placed at the top of the list.
		TestUtil.waitFor(() -> comments(a).startsWith("Looks tasty"));
		TestUtil.waitFor(() -> server.records("comments").stream().anyMatch(c -> "Looks tasty".equals(c.get("content"))
				&& "10002".equals(c.get("userid")) && "20002".equals(c.get("showid"))));
	}

	@Test
	public void theCommentBarRefusesAnEmptyComment() throws Exception {
		WatchVideoActivity a = enter("20002", WatchVideoActivity.class);
		int before = server.records("comments").size();
		a.findViewById(R.id.live_comment).performClick();
		((EditText) a.findViewById(R.id.msg_content_edit)).setText("   ");
		// A comment of only spaces counts as empty: the toast shows and no comment record is
		// added.
		a.findViewById(R.id.msg_send_btn).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.records("comments").size());
	}

	@Test
	public void aCommentAnotherUserPostsReachesTheRoomOverXmpp() throws Exception {
		TestUtil.startXmpp();
		// Clearing the static singleton makes the next screen create a new XmppManager connected
		// to the XMPP server just started.
		Field single = XmppManager.class.getDeclaredField("xmppManager");   // a new app process: no manager yet
		single.setAccessible(true);
		single.set(null, null);
		WatchVideoActivity a = enter("20001", WatchVideoActivity.class);
		// A message posted before this user is in the room would not reach them, so the test waits
		// for the occupant list first.
		TestUtil.waitFor(() -> server.roomOccupants("20001").contains("10002"));
		// Comments sent through F00.15 use type "3" with commenttype "1"; this one comes from user
		// 10004.
		post(tokenOf("13800000004"), "F00.15", "id", "20001", "type", "3", "content", "Hello from Da Xiong", "commenttype", "1");
		TestUtil.waitFor(() -> comments(a).contains("Hello from Da Xiong"));
	}

	@Test
	public void watchAReplayToItsEnd() throws Exception {
		// The replay clip lasts 3000 ms of simulated time.
		KSYMediaPlayer.setClipDuration(3000);
		WatchRecordVideoViewActivity a = enter("20003", WatchRecordVideoViewActivity.class);
		assertEquals("重播", text(a, R.id.live_type));
		a.findViewById(R.id.live_share).performClick();
		TestUtil.waitForDialog().findViewById(R.id.share_qq).performClick();
		TestUtil.waitFor(() -> server.records("shares").size() == 1);
		// Timeline: at 2 s the media controller is visible and the screen is still open; at 4 s
		// the 3 s clip has ended and its toast shows; 3 s later the screen has finished.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, a.findViewById(R.id.mediaController).getVisibility());
		assertFalse(a.isFinishing());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("视频已经播放完毕", ShadowToast.getTextOfLatestToast());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(a.isFinishing());
		// Sharing a replay earns the live/replay share bill worth 2.
		assertEquals("分享一次直播/重播 +2趣点", TestUtil.bills().get(0));   // a replay is no funny video
	}

	@Test
	public void openTheViewerList() throws Exception {
		String other = tokenOf("13800000004");
		// Another viewer joins first, so the grid below ends up with two entries.
		post(other, "F00.14", "id", "20002", "join", "1");   // 大熊 watches on another phone
		WatchVideoActivity a = enter("20002", WatchVideoActivity.class);
		a.findViewById(R.id.user_list_number).performClick();
		Dialog d = TestUtil.waitForDialog();
		GridView grid = ((PullToRefreshGridView) d.findViewById(R.id.pullToRefreshGridView)).getRefreshableView();
		TestUtil.waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals("糖糖", ((TextView) d.findViewById(R.id.user_nick_name)).getText().toString());   // the host's card
		// That viewer leaves again, so later tests find the room without them.
		post(other, "F00.14", "id", "20002", "join", "0");
	}

	@Test
	public void drawTheLotteryOnceWithAChanceAndOnceWithout() throws Exception {
		// User 10002 gets one lottery chance, which the first draw uses up.
		server.setLotteryChances("10002", 1);
		WatchVideoActivity a = enter("20001", WatchVideoActivity.class);
		assertEquals("点击抽奖", text(a, R.id.live_box_number));
		TestUtil.touch(a.findViewById(R.id.live_box_icon));   // a finger: the box lies above the chat list's first row
		Dialog lottery = TestUtil.waitForDialog();
		lottery.findViewById(R.id.lottery_start).performClick();
		// Up to 40 steps of 500 ms, or 20 simulated seconds, until a new dialog replaces the
		// lottery one; waitFor(() -> true) lets background work land before each step.
		for (int i = 0; i < 40 && ShadowDialog.getLatestDialog() == lottery; i++) {   // the wheel turns on the main looper's clock
			TestUtil.waitFor(() -> true);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		Dialog result = ShadowDialog.getLatestDialog();
		assertNotNull(result.findViewById(R.id.lottering_result));
		// The draw has spent the chance and left exactly one welfare record for 10002.
		assertEquals("0", server.user("10002").get("lotterynums"));
		assertEquals(1, server.records("welfare").stream().filter(w -> "10002".equals(w.get("userid"))).count());
		result.dismiss();
		lottery.dismiss();
		// With no chance left, a tap on the box only shows the hint toast.
		a.findViewById(R.id.live_box_icon).performClick();
		assertEquals("单次送10福星可抽1次，机会累加！", ShadowToast.getTextOfLatestToast());
	}

	/** The hearts surface appears (Robolectric makes none): its draw loop runs until the room closes. */
	private static AnimationSurfaceView hearts(Activity a) {
		AnimationSurfaceView v = a.findViewById(R.id.animation_layout);
		// surfaceCreated starts the draw loop and only surfaceDestroyed stops it, so callers end
		// it in a finally block or the loop outlives the test.
		v.surfaceCreated(v.getHolder());
		return v;
	}

	@Test
	public void tapTheBagToSendHeartsAndTheServerCountsThem() throws Exception {
		int before = Integer.parseInt(server.video("20002").get("opt1"));
		WatchVideoActivity a = enter("20002", WatchVideoActivity.class);
		AnimationSurfaceView surface = hearts(a);
		try {
			// The bag count starts at the server's opt1 value.
			assertEquals("" + before, text(a, R.id.live_qub_bag_number));
			TestUtil.touch(a.findViewById(R.id.live_qub_bag));   // a finger: the bag lies above the chat list's first row
			TestUtil.touch(a.findViewById(R.id.live_qub_bag));
			// Each touch adds one on screen right away; the server's count catches up
			// asynchronously.
			assertEquals("" + (before + 2), text(a, R.id.live_qub_bag_number));
			TestUtil.waitFor(() -> Integer.parseInt(server.video("20002").get("opt1")) == before + 2);
		} finally {
			surface.surfaceDestroyed(surface.getHolder());
		}
	}

	/** The card a tap on a comment's row or the host's photo opens (F00.11). */
	private static Dialog card(Activity a, String who) throws Exception {
		if (who == null) {
			a.findViewById(R.id.user_photo).performClick();
		} else {
			ListView list = a.findViewById(R.id.live_chat_list);
			TestUtil.waitFor(() -> comments(a).contains(who));
			// waitFor only needs who to appear somewhere, but indexOf needs an exact match, so who
			// must be one comment's whole content or the row index is -1.
			int row = java.util.Arrays.asList(comments(a).split("\n")).indexOf(who);
			// The row's view is built straight from the adapter and clicked, which runs that row's
			// own click handler.
			list.getAdapter().getView(row, null, list).performClick();
		}
		return TestUtil.waitForDialog();
	}

	@Test
	public void tapAViewerToSeeTheirCardAndFollowThem() throws Exception {
		WatchVideoActivity a = enter("20001", WatchVideoActivity.class);
		Dialog d = card(a, "再来一首");   // 大熊 (10004) wrote it
		assertEquals("大熊", ((TextView) d.findViewById(R.id.user_nickname)).getText().toString());
		assertEquals("ID:10004", ((TextView) d.findViewById(R.id.user_id)).getText().toString());
		assertEquals(View.GONE, d.findViewById(R.id.qubo_video_banned_layout).getVisibility());   // only the host may mute
		TextView follow = d.findViewById(R.id.add_fouces);
		assertEquals("+关注", follow.getText().toString());
		follow.performClick();
		// The follow reaches the server first, and then the card closes.
		TestUtil.waitFor(() -> server.isFollowing("10002", "10004"));
		TestUtil.waitFor(() -> !d.isShowing());
	}

	@Test
	public void unfollowingTheHostFromHisCardAsksFirstAndUpdatesTheRoom() throws Exception {
		WatchVideoActivity a = enter("20001", WatchVideoActivity.class);
		Dialog d = card(a, null);
		TextView follow = d.findViewById(R.id.add_fouces);
		assertEquals("已关注", follow.getText().toString());
		follow.performClick();
		Dialog ask = TestUtil.waitForDialog();
		ask.findViewById(R.id.left_button).performClick();   // 取消: nothing changes
		assertTrue(server.isFollowing("10002", "10001"));
		follow.performClick();
		Thread.sleep(1000);   // a second tap on the same button counts only after a second
		follow.performClick();
		// right_button confirms the unfollow.
		TestUtil.waitForDialog().findViewById(R.id.right_button).performClick();
		TestUtil.waitFor(() -> !server.isFollowing("10002", "10001"));
		TestUtil.waitFor(() -> "+关注".equals(text(a, R.id.live_focus)));
	}

	@Test
	public void withTheGoldPropAHeartCountsTenAndShowsTheViewerInTheEffects() throws Exception {
		// A balance of 600 is enough to buy the prop in the next request.
		server.setBalance("10002", 600);
		post(token, "F00.78", "pid", "4", "nums", "1");   // buys 福袋 (点赞成金) for 7 days
		int before = Integer.parseInt(server.video("20002").get("opt1"));
		WatchVideoActivity a = enter("20002", WatchVideoActivity.class);
		AnimationSurfaceView surface = hearts(a);
		try {
			a.findViewById(R.id.live_qub_bag).performClick();
			// With the prop, a single tap adds 10 instead of 1.
			assertEquals("" + (before + 10), text(a, R.id.live_qub_bag_number));
			TestUtil.waitFor(() -> Integer.parseInt(server.video("20002").get("opt1")) == before + 10);
			// The listener is added only after the tap, so it catches the rows that appear during
			// the next 3 simulated seconds; the first of them is this viewer's.
			java.util.List<View> shown = new java.util.ArrayList<View>();   // the effect rows come and go
			((ViewGroup) a.findViewById(R.id.live_effect)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
				public void onChildViewAdded(View parent, View child) {
					shown.add(child);
				}

				public void onChildViewRemoved(View parent, View child) {
				}
			});
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertEquals("阿杰", ((TextView) shown.get(0).findViewById(R.id.user_name)).getText().toString());
			assertEquals("点赞成金", ((TextView) shown.get(0).findViewById(R.id.effect_type)).getText().toString());
		} finally {
			surface.surfaceDestroyed(surface.getHolder());
		}
	}

	@Test
	public void theHostMutesAViewerFromTheirCardAndTheirNextCommentIsRefused() throws Exception {
		TestUtil.startXmpp();
		// The same singleton reset as in the XMPP comment test, so this screen connects again.
		Field single = XmppManager.class.getDeclaredField("xmppManager");
		single.setAccessible(true);
		single.set(null, null);
		// phone() signs in as 10001, so from here on this test acts as the host instead of 10002.
		PublishVideoActivityTest.phone();   // 10001 goes live
		ActivityController<PublishVideoActivity> c = Robolectric.buildActivity(PublishVideoActivity.class).setup();
		opened.add(c);
		PublishVideoActivity a = c.get();
		String show = PublishVideoActivityTest.goLive(a, "Mute test");
		String other = tokenOf("13800000004");
		post(other, "F00.14", "id", show, "join", "1");
		// The host must be in the room before the comment is posted, or it would never reach the
		// host's chat list.
		TestUtil.waitFor(() -> server.roomOccupants(show).contains("10001"));
		post(other, "F00.15", "id", show, "type", "3", "content", "Buy my stuff", "commenttype", "1");
		Dialog d = card(a, "Buy my stuff");
		assertEquals("大熊", ((TextView) d.findViewById(R.id.user_nickname)).getText().toString());
		View mute = d.findViewById(R.id.qubo_video_banned_layout);
		// On the host's own screen the mute control is visible, unlike on a viewer's card.
		assertEquals(View.VISIBLE, mute.getVisibility());
		assertEquals("禁言", ((TextView) d.findViewById(R.id.qubo_banned_test)).getText().toString());
		mute.performClick();
		TestUtil.waitForDialog().findViewById(R.id.right_button).performClick();
		TestUtil.waitFor(() -> "禁言成功".equals(ShadowToast.getTextOfLatestToast()));
		// Once muted, this user's next F00.15 comment gets a response containing -33.
		assertTrue(post(other, "F00.15", "id", show, "type", "3", "content", "Again", "commenttype", "1").contains("-33"));
		// The other user leaves the room so later tests do not find them in it.
		post(other, "F00.14", "id", show, "join", "0");
	}

	// ---- rules these jobs rest on ----

	@Test
	public void onMobileDataTheEntryAsksFirstAndNoStaysOut() throws Exception {
		// No wifi() call is made here, so the network is not Wi-Fi and WatchVideoEnter asks before
		// entering.
		String last = server.lastRequest("F00.14");
		new WatchVideoEnter(host).enterVideo(tile("20001"), null);
		Dialog ask = TestUtil.waitForDialog();
		assertEquals(host.getString(R.string.direct_broadcast_wift_warmming), ((TextView) ask.findViewById(R.id.toast)).getText().toString());
		ask.findViewById(R.id.left_button).performClick();   // 不看
		TestUtil.waitFor(() -> true);
		// Declining sends no new F00.14 request and starts no activity.
		assertEquals(last, server.lastRequest("F00.14"));
		assertEquals(null, shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void whenTheHostEndsTheShowTheEndCardShowsAndClosingItLeaves() throws Exception {
		WatchVideoActivity a = enter("20002", WatchVideoActivity.class);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The show is marked ended on the server before the stream stops, so the app's join=2
		// request sees it as closed; the finally block sets "1" back for later tests.
		server.setVideoType("20002", "2");
		try {
			KSYMediaPlayer.endLiveStreams();   // the stream stops: the player completes, the app asks F00.14 join=2
			TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.all_watcher) != null);
			Dialog end = ShadowDialog.getLatestDialog();
			assertEquals(View.VISIBLE, end.findViewById(R.id.normal_end).getVisibility());   // only one other show is live
			end.findViewById(R.id.close).performClick();
			TestUtil.waitFor(a::isFinishing);
		} finally {
			server.setVideoType("20002", "1");
		}
	}

	@Test
	public void reportTheHostAndShareTheShow() throws Exception {
		WatchVideoActivity a = enter("20001", WatchVideoActivity.class);
		a.findViewById(R.id.video_user_report).performClick();
		TestUtil.waitForDialog().findViewById(R.id.left_button).performClick();   // 是
		TestUtil.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.records("reports").stream().anyMatch(r -> "10002".equals(r.get("userid")) && "10001".equals(r.get("fuid"))));

		a.findViewById(R.id.live_share).performClick();
		Dialog share = TestUtil.waitForDialog();
		// contentUrl is read by reflection from the share dialog and must end with this show's id.
		assertTrue(org.robolectric.util.ReflectionHelpers.<String>getField(share, "contentUrl").endsWith(".example/userlive.do?showid=20001"));
		share.findViewById(R.id.share_qq).performClick();
		TestUtil.waitFor(() -> server.records("shares").stream().anyMatch(r -> "10002".equals(r.get("userid")) && "20001".equals(r.get("showid"))));
	}
}
