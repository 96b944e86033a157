/*
 * Opens the invite screen with a ShareVo built here and checks that it shows the signed-in user's
 * id and title. Tapping the WeChat entry must then end in the 分享成功 toast.
 */
package com.obnovan.qubo.activity.userHomePage;

import android.content.Intent;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.vo.ShareVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.obnovan.qubo.activity.userHomePage.ProfileTest.text;
import static org.junit.Assert.assertEquals;

/** Job 32: invite friends by sharing my ID through the share SDK. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendTest {

	@Test
	public void invitePageSharesMyIdToWeChat() throws Exception {
		TestUtil.loginAs("13800000003", "123456");
		ShareVo share = new ShareVo();
		share.setShareurl("http://127.0.0.1/invite.do?userid=10003");
		// The share data goes in as the shareVo extra, which is how the screen receives it.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), InviteFriendActivity.class).putExtra("shareVo", share);
		InviteFriendActivity a = Robolectric.buildActivity(InviteFriendActivity.class, it).setup().get();
		// The id shown is 10003, the user signed in above, and not one read from the share URL.
		assertEquals("10003", text(a, null, R.id.tv_invited_id));
		assertEquals("邀请好友赚取趣点", text(a, null, R.id.title));
		a.findViewById(R.id.rl_weixin).performClick();
		// The toast comes asynchronously, so it is polled for instead of checked once.
		TestUtil.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
