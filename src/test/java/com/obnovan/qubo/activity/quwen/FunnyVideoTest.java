/*
 * Opens the funny-video list, follows the first row into its detail screen through the intent the
 * list started, and works through comments, praise and sharing there. openFunnyVideo checks the
 * row's title, author and the QuwenVo extra before it builds the detail activity from that same
 * intent. Results are confirmed both in the views and in the server's comments records and bills.
 */
package com.obnovan.qubo.activity.quwen;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.vo.quwen.QuwenVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.obnovan.qubo.TestUtil.row;
import static com.obnovan.qubo.TestUtil.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 24: funny videos (QuWenListActivity F00.63, QuwenDetalActivity F00.14, F00.18, F00.64, F00.15). */
@RunWith(RobolectricTestRunner.class)
public class FunnyVideoTest {

	/**
	 * Casts without checking, so id must name a TextView inside row.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Opens the list and the first funny video in it, as a tap on its picture does. */
	private static QuwenDetalActivity openFunnyVideo() throws Exception {
		QuWenListActivity list = Robolectric.buildActivity(QuWenListActivity.class).setup().get();
		View container = list.findViewById(R.id.container_view);
		// Waits for at least one row, since the list is filled only after the server answers.
		TestUtil.waitFor(() -> rows(container) > 0);
		View first = row(container, 0);
		assertEquals("猫咪的一天", text(first, R.id.tv_video_title));
		assertEquals("趣播小编", text(first, R.id.user_name));
		first.findViewById(R.id.quwen_big).performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		// The video reaches the detail screen as a serializable extra under
		// QuwenDetalActivity.VideoDetailStr; its show id 20005 is what the comment stored later
		// carries.
		QuwenVo vo = (QuwenVo) detail.getSerializableExtra(QuwenDetalActivity.VideoDetailStr);
		assertEquals("20005", vo.getShowid());
		assertTrue(vo.getLiveurl().startsWith("rtmp://"));
		return Robolectric.buildActivity(QuwenDetalActivity.class, detail).setup().get();
	}

	@Test
	public void openAFunnyVideoAndCommentOnIt() throws Exception {
		// A freshly registered user makes the stored comment's userid distinct from any earlier
		// test's user.
		String me = TestUtil.registerNewUser("123456").getBody().getUserid();
		QuwenDetalActivity a = openFunnyVideo();
		View comments = a.findViewById(R.id.container);
		TestUtil.waitFor(() -> rows(comments) > 0 && a.findViewById(R.id.ll_user).getVisibility() == View.VISIBLE);
		// The detail screen's F00.14 request is sent with join set to "1".
		assertTrue(TestUtil.server().lastRequest("F00.14").contains("\"join\":\"1\""));
		int before = rows(comments);

		a.findViewById(R.id.qubo_video_comment).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.chat_input_bar).getVisibility());
		// The nanoTime suffix makes the text unique, so the server record found by content is this
		// test's comment.
		String words = "So funny " + System.nanoTime() % 100000;
		((EditText) a.findViewById(R.id.msg_content_edit)).setText(words);
		a.findViewById(R.id.msg_send_btn).performClick();
		TestUtil.waitFor(() -> rows(comments) == before + 1);
		// The new comment is checked at row 0, so the list puts the newest comment first.
		assertEquals(words, text(row(comments, 0), R.id.textTv));
		Map<String, String> stored = TestUtil.server().records("comments").stream()
				.filter(c -> words.equals(c.get("content"))).findFirst().get();
		assertEquals("20005", stored.get("showid"));
		assertEquals(me, stored.get("userid"));

		a.findViewById(R.id.shareBtn).performClick();
		TestUtil.waitForDialog().findViewById(R.id.share_qq).performClick();
		// Sharing is complete once the latest dialog is a ProgressDialog that has closed, which
		// marks the F00.15 answer.
		TestUtil.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog
				&& !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());   // F00.15 answered
		assertEquals("分享一次搞趣视频 +2趣点", TestUtil.bills().get(0));
	}

	@Test
	public void praiseACommentAndTakeThePraiseBack() throws Exception {
		TestUtil.registerNewUser("123456");
		QuwenDetalActivity a = openFunnyVideo();
		View comments = a.findViewById(R.id.container);
		TestUtil.waitFor(() -> rows(comments) > 0);
		int last = 0;
		// The loop has no bound and relies on the seeded comment 太可爱了 being present among the
		// loaded rows.
		while (!"太可爱了".equals(text(row(comments, last), R.id.textTv))) {
			last++;
		}
		String count = text(row(comments, last), R.id.praiseTv);

		// The index is copied into a variable that is never reassigned, so the lambdas below may
		// use it.
		int at = last;
		row(comments, at).findViewById(R.id.praised_view_lay).performClick();
		// The first tap raises the count by one; the second tap takes the praise back to the
		// starting value.
		TestUtil.waitFor(() -> !count.equals(text(row(comments, at), R.id.praiseTv)));
		assertEquals(Integer.parseInt(count) + 1, Integer.parseInt(text(row(comments, at), R.id.praiseTv)));
		row(comments, at).findViewById(R.id.praised_view_lay).performClick();
		TestUtil.waitFor(() -> count.equals(text(row(comments, at), R.id.praiseTv)));
		// The server keeps the praise count in opt1, which must return to the count read before
		// the first tap.
		String stored = TestUtil.server().records("comments").stream().filter(c -> "太可爱了".equals(c.get("content"))).findFirst().get().get("opt1");
		assertEquals(count, stored);
	}
}
