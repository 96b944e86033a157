/*
 * Seeds two messages for user 10002, then opens the user's own page and waits for the unread dot.
 * Tapping the item starts the message center, where the newest message comes first and the unread
 * count drops to "0". Tapping that message's row then leads to the medals screen for the same
 * user.
 */
package com.obnovan.qubo.activity.userHomePage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.user_vo.UserVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.obnovan.qubo.activity.userHomePage.ProfileTest.open;
import static com.obnovan.qubo.activity.userHomePage.ProfileTest.text;
import static org.junit.Assert.assertEquals;

/** Job 31: my messages, from my page's "my messages" item to the screen a message opens. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

	@Test
	public void myPageShowsUnreadMessagesThatOpenAndLeadOn() throws Exception {
		TestUtil.loginAs("13800000002", "123456");
		// The second argument is the message type; types 1 and 3 come back under different titles
		// in the center.
		TestUtil.server().addMessage("10002", "1", "Notice", "Welcome to Qubo");
		TestUtil.server().addMessage("10002", "3", "Level up", "You reached level 1");
		SelfNormalMainActivity me = open(SelfNormalMainActivity.class, "", null, null);
		View item = me.findViewById(R.id.user_self_minemessage);
		// The red dot appears only after the page has learned of the unread messages from the
		// server.
		TestUtil.waitFor(() -> item.findViewById(R.id.item_red_point).getVisibility() == View.VISIBLE);
		assertEquals("我的消息", text(me, item, R.id.item_name));

		item.performClick();
		Intent it = TestUtil.nextStarted(me);
		// The center is built from the intent that the item tap started, as it would be on a
		// phone.
		MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, it).setup().get();
		TestUtil.waitFor(() -> center.getViewListData().size() >= 2);
		// Row 0 holds the type 3 message added last, so the list puts the newest first.
		View newest = TestUtil.row(center.getWindow().getDecorView(), 0);
		assertEquals("消费等级升级", text(center, newest, R.id.title_tv));
		assertEquals("You reached level 1", text(center, newest, R.id.content_tv));
		assertEquals("系统消息", text(center, TestUtil.row(center.getWindow().getDecorView(), 1), R.id.title_tv));
		// Reading the list resets the stored unread count to "0".
		assertEquals("0", UserInfoPreUtil.getInstance(center).getUnReadMessage());

		newest.findViewById(R.id.rl_content).performClick();
		Intent medals = TestUtil.nextStarted(center);
		assertEquals(UserRankInsigniaActivity.class.getName(), medals.getComponent().getClassName());
		// The user travels as the uservo extra, and it must be the signed-in 10002.
		assertEquals("10002", ((UserVo) medals.getSerializableExtra("uservo")).getUserid());
	}
}
