package com.obnovan.qubo.activity.userHomePage;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.vo.user_vo.UserVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Job 51: my replays (UserVideoListActivity, F00.12) and deleting one (VideoDeleteWrap, F00.51). */
@RunWith(RobolectricTestRunner.class)
public class ReplayListTest {

	static ListView listIn(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = listIn(((ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	/** The row the list shows at position (after the list's header views), as the list would make it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
	}

	static String title(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.video_title)).getText().toString();
	}

	@Test
	public void deleteAReplay() throws Exception {
		UserVo me = TestUtil.registerNewUser("123456").getBody();
		String keep = TestUtil.server().addReplay(me.getUserid(), "Morning run");
		String gone = TestUtil.server().addReplay(me.getUserid(), "Evening talk");
		UserVideoListActivity a = Robolectric.buildActivity(UserVideoListActivity.class).setup().get();
		ListView list = listIn(a.findViewById(R.id.container_view));
		TestUtil.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		int at = "Evening talk".equals(title(list, 0)) ? 0 : 1;
		View row = row(list, at);
		assertEquals("Evening talk", title(list, at));
		assertEquals(View.VISIBLE, row.findViewById(R.id.picture_delete_touch).getVisibility());

		row.findViewById(R.id.picture_delete_touch).performClick();
		Dialog confirm = TestUtil.waitForDialog();
		assertEquals("确定删除？", ((TextView) confirm.findViewById(R.id.toast)).getText().toString());
		confirm.findViewById(R.id.right_button).performClick();
		TestUtil.waitFor(() -> "1".equals(TestUtil.server().video(gone).get("deleted")));
		TestUtil.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		assertEquals("Morning run", title(list, 0));
		assertEquals("0", TestUtil.server().video(keep).get("deleted"));
	}
}
