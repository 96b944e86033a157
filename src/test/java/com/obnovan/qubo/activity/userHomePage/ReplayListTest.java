/*
 * Deletes one replay through the replay list and checks both the list and the server. A freshly
 * registered user gets two shows on the server, and the list screen loads them. The row holding
 * "Evening talk" is found by title, deleted through its delete control and the confirm dialog, and
 * then the remaining row and each show's deleted flag are checked.
 */
package com.obnovan.qubo.activity.userHomePage;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.obnovan.qubo.TestUtil.row;
import static com.obnovan.qubo.TestUtil.rows;
import static org.junit.Assert.assertEquals;

/** Job 51: my replays (UserVideoListActivity, F00.12) and deleting one (VideoDeleteWrap, F00.51). */
@RunWith(RobolectricTestRunner.class)
public class ReplayListTest {

	/**
	 * Reads the video title of the row at that position inside the list container.
	 */
	private static String title(View list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.video_title)).getText().toString();
	}

	@Test
	public void deleteAReplay() throws Exception {
		// A new account guarantees that the list holds only the two shows added next.
		String me = TestUtil.registerNewUser("123456").getBody().getUserid();
		String keep = TestUtil.server().addShow(me, "Morning run", false);
		String gone = TestUtil.server().addShow(me, "Evening talk", false);
		UserVideoListActivity a = Robolectric.buildActivity(UserVideoListActivity.class).setup().get();
		View list = a.findViewById(R.id.container_view);
		TestUtil.waitFor(() -> rows(list) == 2);
		// The server's row order is not assumed: if row 0 holds "Evening talk", at is 0, otherwise
		// 1.
		int at = "Evening talk".equals(title(list, 0)) ? 0 : 1;
		View row = row(list, at);
		assertEquals("Evening talk", title(list, at));
		assertEquals(View.VISIBLE, row.findViewById(R.id.picture_delete_touch).getVisibility());

		row.findViewById(R.id.picture_delete_touch).performClick();
		Dialog confirm = TestUtil.waitForDialog();
		assertEquals("确定删除？", ((TextView) confirm.findViewById(R.id.toast)).getText().toString());
		// right_button confirms; the row count dropping from 2 to 1 shows the list was refreshed
		// after the server call.
		confirm.findViewById(R.id.right_button).performClick();
		TestUtil.waitFor(() -> rows(list) == 1);
		assertEquals("Morning run", title(list, 0));
		// The flags are strings: "1" on the chosen show and "0" on the other prove only that row's
		// video was deleted.
		assertEquals("1", TestUtil.server().video(gone).get("deleted"));
		assertEquals("0", TestUtil.server().video(keep).get("deleted"));
	}
}
