package com.obnovan.qubo.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.activity.userlist.UserFansActivity;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What the app posts to /openapi: {header, body} from CommonRequestWrap, {header, body, pager} from a paging list. */
@RunWith(RobolectricTestRunner.class)
public class RequestEnvelopeTest {

	@Test
	public void commonRequestPostsHeaderAndBodyWithTheToken() throws Exception {
		TestUtil.loginAs("13800000001", "123456");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String token = UserInfoPreUtil.getInstance(activity).getSpUserToken();
		HashMap<String, String> body = new HashMap<String, String>();
		body.put("remark", "hello");
		final boolean[] ok = new boolean[1];
		new CommonRequestWrap(activity, "F00.38", body, new Delegate() {
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				ok[0] = true;
			}
		}).postCommonRequest();
		TestUtil.waitFor(() -> ok[0]);

		JsonObject post = JsonParser.parseString(TestUtil.server().lastRequest("F00.38")).getAsJsonObject();
		JsonObject header = post.getAsJsonObject("header");
		assertEquals("F00.38", header.get("reqtype").getAsString());
		assertEquals(token, header.get("token").getAsString());
		assertTrue(header.has("src") && header.has("version"));
		assertEquals("hello", post.getAsJsonObject("body").get("remark").getAsString());
		assertFalse(post.has("pager"));
		assertEquals("hello", TestUtil.server().userByMobile("13800000001").get("remark"));
	}

	@Test
	public void loginRequestCarriesNoToken() throws Exception {
		TestUtil.loginAs("13800000001", "123456");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HashMap<String, String> body = new HashMap<String, String>();
		body.put("mobile", "13800000001");
		body.put("passwd", "wrong");
		final ResultHeaderVo[] failed = new ResultHeaderVo[1];
		new CommonRequestWrap(activity, "F00.06", body, new Delegate() {
			@Override
			public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
				failed[0] = resultvo;
			}
		}).postCommonRequest();
		TestUtil.waitFor(() -> failed[0] != null);
		assertEquals("-10", failed[0].getResultID());
		JsonObject header = JsonParser.parseString(TestUtil.server().lastRequest("F00.06")).getAsJsonObject().getAsJsonObject("header");
		assertFalse(header.has("token"));
	}

	@Test
	public void pagingListPostsThePager() throws Exception {
		TestUtil.loginAs("13800000002", "123456");
		String me = TestUtil.server().userByMobile("13800000002").get("userid");
		Intent intent = new Intent().putExtra("userid", me).putExtra("sex", "1");
		Robolectric.buildActivity(UserFansActivity.class, intent).setup();
		TestUtil.waitFor(() -> TestUtil.server().lastRequest("F00.26") != null);
		JsonObject post = JsonParser.parseString(TestUtil.server().lastRequest("F00.26")).getAsJsonObject();
		assertEquals("F00.26", post.getAsJsonObject("header").get("reqtype").getAsString());
		assertEquals(me, post.getAsJsonObject("body").get("fuid").getAsString());
		JsonObject pager = post.getAsJsonObject("pager");
		assertEquals("1", pager.get("currentPage").getAsString());
		assertEquals("10", pager.get("pagesize").getAsString());
		assertTrue(pager.has("totalRows"));
	}

	private static class Delegate implements CommonRequestWrap.CommonRequestWrapDelegate {
		public void requestStart(ProgressDialog progressDialog) {
		}

		public void requestSuccess(CommonResultBody resultBody) {
		}

		public void requestServerFailure(Context cxt) {
		}

		public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
		}

		public void requestFinish() {
		}

		public void DismissProgressDialog(ProgressDialog progressDialog) {
		}
	}
}
