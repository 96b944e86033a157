package com.obnovan.qubo.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.activity.userguide.UserStartAppActivity;
import com.obnovan.qubo.base.jsonparser.InterfaceResultParser;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.user_vo.UserBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterfaceResultParserTest {

	@Test
	public void successParsesTheBodyOfTheReqtype() {
		CommonResultBody body = InterfaceResultParser.getResultBodyFromJson(RuntimeEnvironment.getApplication(), "F00.11",
				"{\"header\":{\"result\":\"1\"},\"body\":{\"userid\":\"7\",\"nickname\":\"Ann\"}}");
		assertEquals("1", body.getHeader().getResult());
		assertEquals("Ann", ((UserBody) body).getBody().getNickname());
	}

	@Test
	public void negativeCodeBecomesItsMessageAndKeepsTheCode() {
		CommonResultBody body = InterfaceResultParser.getResultBodyFromJson(RuntimeEnvironment.getApplication(), "F00.06",
				"{\"header\":{\"result\":\"-10\"}}");
		assertEquals("-10", body.getHeader().getResultID());
		assertEquals("密码错误", body.getHeader().getResult());
	}

	@Test
	public void unknownReqtypeAndMalformedJsonGiveNull() {
		assertNull(InterfaceResultParser.getResultBodyFromJson(RuntimeEnvironment.getApplication(), "F00.999",
				"{\"header\":{\"result\":\"1\"}}"));
		assertNull(InterfaceResultParser.getResultBodyFromJson(RuntimeEnvironment.getApplication(), "F00.11", "{\"header\":"));
		assertNull(InterfaceResultParser.getResponseBodyFromJson(RuntimeEnvironment.getApplication(), "F00.26", "not json"));
	}

	@Test
	public void loggedInElsewhereShowsTheReloginDialogThatGoesBackToTheStart() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UserInfoPreUtil.getInstance(activity).setSpUserToken("old-token");
		InterfaceResultParser.getResultBodyFromJson(activity, "F00.24", "{\"header\":{\"result\":\"-18\"}}");
		Dialog dialog = TestUtil.waitForDialog();
		assertEquals("您的帐号已在其他设备登录，请重新登录", ((TextView) dialog.findViewById(R.id.toast)).getText().toString());
		dialog.findViewById(R.id.single_button).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserStartAppActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertEquals("", UserInfoPreUtil.getInstance(activity).getSpUserToken());
	}
}
