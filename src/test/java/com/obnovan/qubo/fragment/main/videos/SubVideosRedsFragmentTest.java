/*
 * Checks the square tab's feed after ten replays are added. The first page holds twelve shows.
 * Scrolling to the end makes the tab request page two through F00.97. A touch pull from the top
 * reloads from page one, led by a newly added live show. The waits watch the fragment's own data
 * list as it changes in place.
 */
package com.obnovan.qubo.fragment.main.videos;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.obnovan.pulltorefresh.library.PullToRefreshListView;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.activity.MainActivity;
import com.obnovan.qubo.activity.MainScreen;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SubVideosRedsFragmentTest {

	@Test
	public void squareFeedShowsTheShowsLoadsTheNextPageOnScrollAndReloadsOnPull() throws Exception {
		for (int i = 1; i <= 10; i++) {
			TestUtil.server().addShow("10002", "Replay " + i, false);
		}
		MainActivity a = MainScreen.start("13800000004");
		SubVideosRedsFragment square = MainScreen.tab(a, SubVideosRedsFragment.class);
		List<VideoVo> shows = square.getViewListData();
		TestUtil.waitFor(() -> shows.size() == 12);
		// live shows first: 小鹿's song then 糖糖's cooking; the first tile shows the first one
		assertEquals("今晚唱到十点", shows.get(0).getTitle());
		ListView list = square.getListView();
		TestUtil.waitFor(() -> MainScreen.texts(list).contains("今晚唱到十点"));
		assertTrue(MainScreen.texts(list).toString(), MainScreen.texts(list).contains("小鹿"));

		list.setSelection(list.getCount() - 1);
		// Sixteen after the second page arrives, so page two appended four rows to the twelve of
		// the first.
		TestUtil.waitFor(() -> shows.size() == 16);
		assertTrue(TestUtil.server().lastRequest("F00.97").contains("\"currentPage\":\"2\""));

		String added = TestUtil.server().addShow("10003", "Fresh live show", true);
		list.setSelection(0);
		// The pull is meant to start at the list's top, so wait until the scroll back to row 0 has
		// landed before dragging.
		TestUtil.waitFor(() -> list.getFirstVisiblePosition() == 0);
		pull((PullToRefreshListView) list.getParent());
		TestUtil.waitFor(() -> shows.size() == 12 && added.equals(shows.get(0).getId()));
		assertEquals("Fresh live show", shows.get(0).getTitle());
	}

	/** A finger pulling the list down from its top, as far as it lets go of the refresh header. */
	static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		// Ten moves of 40 px take the finger from y=10 down to y=400 over 400 ms, and it lifts at
		// 500 ms.
		for (int y = 40; y <= 400; y += 40) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 400, 0));
	}
}
