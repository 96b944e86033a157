package com.obnovan.qubo.utils.ReportUser;

import android.app.Activity;

import com.obnovan.qubo.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Reporting a viewer of a show (F00.32), and muting, which only the show's owner may do. */
@RunWith(RobolectricTestRunner.class)
public class ReportUserWrapTest {

	@Test
	public void reportIsStoredAndMutingInSomeoneElsesShowIsRefused() throws Exception {
		TestUtil.loginAs("13800000005", "123456");
		Activity room = Robolectric.buildActivity(Activity.class).setup().get();
		String[] answered = new String[1];
		new ReportUserWrap(room, "10002", "20001", type -> answered[0] = type).reportAction(ReportUserWrap.TYPE_REPORT);
		TestUtil.waitFor(() -> answered[0] != null);
		assertEquals("1", answered[0]);
		Map<String, String> last = TestUtil.server().records("reports").get(TestUtil.server().records("reports").size() - 1);
		assertEquals("10005", last.get("userid"));
		assertEquals("10002", last.get("fuid"));
		assertEquals("20001", last.get("showid"));

		answered[0] = null;
		new ReportUserWrap(room, "10002", "20001", type -> answered[0] = type).reportAction(ReportUserWrap.TYPE_BANNED);
		TestUtil.waitFor(() -> "直播ID错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(answered[0]);
	}
}
