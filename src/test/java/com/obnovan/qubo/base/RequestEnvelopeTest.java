/*
 * Opens the fans list of the logged-in user and reads back the last recorded F00.26 post as JSON,
 * checking the request type in its header, the user id in its body and the paging fields. The
 * activity starts loading during setup, so the test only has to wait until a post of that type is
 * on record.
 */
package com.obnovan.qubo.base;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.activity.userlist.UserFansActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What a paging list posts to /openapi: {header, body, pager}; the stand-in reads a missing pager as the first page. */
@RunWith(RobolectricTestRunner.class)
public class RequestEnvelopeTest {

	@Test
	public void pagingListPostsThePager() throws Exception {
		TestUtil.loginAs("13800000002", "123456");
		String me = TestUtil.server().userByMobile("13800000002").get("userid");
		Intent intent = new Intent().putExtra("userid", me).putExtra("sex", "1");
		Robolectric.buildActivity(UserFansActivity.class, intent).setup();
		// Poll rather than read at once, since the post may reach the server after setup returns.
		TestUtil.waitFor(() -> TestUtil.server().lastRequest("F00.26") != null);
		JsonObject post = JsonParser.parseString(TestUtil.server().lastRequest("F00.26")).getAsJsonObject();
		assertEquals("F00.26", post.getAsJsonObject("header").get("reqtype").getAsString());
		assertEquals(me, post.getAsJsonObject("body").get("fuid").getAsString());
		JsonObject pager = post.getAsJsonObject("pager");
		// The values are compared as strings, because getAsString also accepts JSON numbers; page
		// 1 with a size of 10 is what the first load asks for.
		assertEquals("1", pager.get("currentPage").getAsString());
		assertEquals("10", pager.get("pagesize").getAsString());
		assertTrue(pager.has("totalRows"));
	}
}
