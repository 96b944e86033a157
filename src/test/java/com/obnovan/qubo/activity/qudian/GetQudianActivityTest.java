/*
 * Signs in, opens the daily-task screen and keeps re-reading its view tree until at least six task
 * rows are present, then checks each row's button text, the row at index 6, the cached balance and
 * the bill list. collect maps each task name to the tv_get_count text found two parents above the
 * name, so the checks depend on that layout nesting.
 */
package com.obnovan.qubo.activity.qudian;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static com.obnovan.qubo.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;

/** Daily tasks that earn qudian. */
@RunWith(RobolectricTestRunner.class)
public class GetQudianActivityTest {

	/** Task name → button text of each row shown under the view. */
	private static void collect(View v, Map<String, String> rows) {
		// A tv_name view's grandparent is treated as its row. A repeated task name overwrites the
		// earlier entry, so the map's size counts distinct names, not rows.
		if (v.getId() == R.id.tv_name) {
			View row = (View) v.getParent().getParent();
			rows.put(((TextView) v).getText().toString(), ((TextView) row.findViewById(R.id.tv_get_count)).getText().toString());
		}
		// The instanceof test sits in the loop condition, so a leaf view ends the recursion at
		// once.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), rows);
		}
	}

	@Test
	public void theDaysFirstSignInPaysAndItsRowTurnsDoneWhileTheOtherTasksStayOpen() throws Exception {
		TestUtil.loginAs("13800000002", "123456");
		GetQudianActivity a = Robolectric.buildActivity(GetQudianActivity.class).setup().get();
		ViewGroup container = a.findViewById(R.id.container_view);
		Map<String, String> rows = new HashMap<String, String>();
		waitFor(() -> {
			// Cleared on every poll so that rows read while the list was still loading do not stay
			// in the map.
			rows.clear();
			collect(container, rows);
			return rows.size() >= 6;
		});
		assertEquals("已完成", rows.get("每日登录趣播"));
		assertEquals("分享视频", rows.get("分享搞趣视频"));
		assertEquals("邀请好友", rows.get("邀请好友注册趣播"));
		assertEquals("分享直播", rows.get("分享直播/重播"));
		// This row is read by its position rather than by name, through TestUtil.row.
		assertEquals("还需29天", ((TextView) TestUtil.row(container, 6).findViewById(R.id.tv_get_count)).getText().toString());
		// Only the sign-in's 3 qudian reach the preferences balance; the other tasks stay open.
		assertEquals("3", UserInfoPreUtil.getInstance(a).getSpBalance());
		assertEquals(java.util.Arrays.asList("每日登录 +3趣点"), TestUtil.bills());
	}
}
