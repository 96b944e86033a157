/*
 * Robolectric tests that drive the search screen and the attention tab of the main screen against
 * the test server that TestUtil exposes. Each test logs in through MainScreen.start and opens
 * search by tapping the main screen's btn_next. Robolectric does not launch the next activity
 * itself, so the started SearchActivity is built by hand from the recorded intent. Searches go
 * through search(), which sleeps first so the click limiter accepts the tap. Tab changes go
 * through openTab, which idles the main looper so the chosen fragment is attached.
 */
package com.obnovan.qubo.activity.config;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.activity.MainActivity;
import com.obnovan.qubo.activity.MainScreen;
import com.obnovan.qubo.fragment.main.videos.SubVideosAttentionFragment;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;

import com.obnovan.utils.OnClickLimitListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	/**
	 * Follows a user found by search, then checks four things: the follow reaches the server, the
	 * button text changes, the search word leads the history, and the attention tab lists only
	 * shows from followed users.
	 */
	@Test
	public void followAUserFoundBySearchThenTheAttentionTabShowsTheirShow() throws Exception {
		MainActivity main = MainScreen.start("13800000002");
		SearchActivity search = openSearch(main);
		search("大熊", search);
		View results = search.findViewById(R.id.container);
		TestUtil.waitFor(() -> MainScreen.texts(results).contains("ID:10004"));
		View follow = results.findViewById(R.id.add_fouces);
		assertEquals("+关注", ((android.widget.TextView) follow).getText().toString());
		follow.performClick();
		// The server check comes before the button check because the label only changes once the
		// follow request has returned.
		TestUtil.waitFor(() -> TestUtil.server().isFollowing("10002", "10004"));
		TestUtil.waitFor(() -> MainScreen.texts(results).contains("已关注"));
		// History is stored as words each followed by a comma, newest first, so a fresh search
		// makes the string start with that word and a comma.
		assertTrue(search.getSharedPreferences(SearchActivity.SEARCH_HISTORY, 0)
				.getString(SearchActivity.SEARCH_HISTORY, "").startsWith("大熊,"));

		// Finishing search leaves the main activity, which was kept running since openSearch, so
		// its tabs can be used next.
		search.finish();
		openTab(main, 2);
		SubVideosAttentionFragment attention = MainScreen.tab(main, SubVideosAttentionFragment.class);
		List<VideoVo> shows = attention.getViewListData();
		// shows is the fragment's own list, so the wait also sees rows added after the tab's
		// request returns.
		TestUtil.waitFor(() -> shows.stream().anyMatch(v -> "10004".equals(v.getUserid())));
		// Rows from 10001 are accepted alongside the newly followed 10004; any other user id fails
		// the test.
		for (VideoVo v : shows) {
			assertTrue(v.getUserid().equals("10004") || v.getUserid().equals("10001"));
		}
	}

	@Test
	public void anEmptySearchIsRefusedAndANameWithNoMatchShowsTheNoResultPicture() throws Exception {
		MainActivity main = MainScreen.start("13800000005");
		SearchActivity search = openSearch(main);
		// The last F00.20 request is read before searching. It must be unchanged afterwards, which
		// proves the blank search sent nothing.
		String before = TestUtil.server().lastRequest("F00.20");
		// Input made only of spaces gets the same refusal as empty input.
		search("   ", search);
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(before, TestUtil.server().lastRequest("F00.20"));

		search("nobody-like-this", search);
		TestUtil.waitFor(() -> search.findViewById(R.id.search_no_result).getVisibility() == View.VISIBLE);
		// With no results, the history list is hidden and the adapter data is empty.
		assertEquals(View.GONE, search.findViewById(R.id.search_record).getVisibility());
		assertEquals(0, search.getViewListData().size());
	}

	@Test
	public void theAttentionTabOfSomeoneWhoFollowsNobodySendsThemToTheRankings() throws Exception {
		MainActivity main = MainScreen.start("13800000005");
		openTab(main, 2);
		SubVideosAttentionFragment attention = MainScreen.tab(main, SubVideosAttentionFragment.class);
		TestUtil.waitFor(() -> attention.getListView() != null
				&& MainScreen.texts(attention.getListView()).contains("好冷清，你竟如此无趣！"));
		// The empty-state button must start PersonsMainActivity with fragmentType 1. The default
		// of 0 makes a missing extra fail.
		attention.getListView().findViewById(R.id.btn_empty_attention).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals("com.obnovan.qubo.activity.rank.PersonsMainActivity", next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("fragmentType", 0));
	}

	@Test
	public void deletingAFilteredHistoryRowDeletesThatEntry() throws Exception {
		MainActivity main = MainScreen.start("13800000005");
		// commit writes synchronously, so the seeded history is in place before SearchActivity is
		// built.
		main.getSharedPreferences(SearchActivity.SEARCH_HISTORY, 0).edit()
				.putString(SearchActivity.SEARCH_HISTORY, "阿杰,大熊,小鹿,").commit();
		SearchActivity search = openSearch(main);
		((EditText) search.findViewById(R.id.search_edit)).setText("大");
		android.widget.ListView history = search.findViewById(R.id.search_record);
		// The row is built straight from the adapter. Its position is offset by
		// getHeaderViewsCount because the header-wrapped adapter counts headers first, so this is
		// the first filtered entry.
		View row = history.getAdapter().getView(history.getHeaderViewsCount(), null, history);
		assertEquals("大熊", ((android.widget.TextView) row.findViewById(R.id.auto_content)).getText().toString());
		// Lets the click limiter accept the delete tap.
		Thread.sleep(OnClickLimitListener.MIN_CLICK_DELAY_TIME);
		row.findViewById(R.id.auto_delete).performClick();
		// Deleting the filtered row removes the matching entry from the stored string, not the
		// entry at the same index of the full list, which would be the first word.
		assertEquals("阿杰,小鹿,", search.getSharedPreferences(SearchActivity.SEARCH_HISTORY, 0)
				.getString(SearchActivity.SEARCH_HISTORY, ""));
	}

	/**
	 * Returns the search screen only after its start-up F00.59 request has reached the server, so
	 * later server checks do not race with it.
	 */
	static SearchActivity openSearch(MainActivity main) throws Exception {
		main.findViewById(R.id.btn_next).performClick();
		Intent intent = TestUtil.nextStarted(main);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		TestUtil.waitFor(() -> TestUtil.server().lastRequest("F00.59") != null);
		return search;
	}

	/** Types and taps the search word; the button takes one tap a second (wall clock), so a second passes first. */
	static void search(String text, SearchActivity search) throws InterruptedException {
		Thread.sleep(OnClickLimitListener.MIN_CLICK_DELAY_TIME);
		((EditText) search.findViewById(R.id.search_edit)).setText(text);
		search.findViewById(R.id.search_btn).performClick();
	}

	/**
	 * Taps the tab view at index inside the strip's first child. It then runs the main looper for
	 * 300 ms of virtual time so the tab switch and any posted work finish before the caller looks
	 * up the fragment.
	 */
	static void openTab(MainActivity a, int index) {
		android.view.ViewGroup strip = (android.view.ViewGroup) a.findViewById(R.id.videos_tabs);
		((android.view.ViewGroup) strip.getChildAt(0)).getChildAt(index).performClick();
		shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
	}
}
