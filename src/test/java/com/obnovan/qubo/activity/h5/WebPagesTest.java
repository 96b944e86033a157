/*
 * Tests of the in-app web screens and of the replay-storage rules dialog. tap() imitates following
 * a link by calling shouldOverrideUrlLoading on the WebViewClient the screen installed. Each
 * screen's own address rules then decide whether the page loads in place, another screen starts,
 * or the screen closes. started() pops the next started intent, so each check sees only the newest
 * launch. qa() builds QaWebViewActivity with address and title extras and returns the controller
 * so lifecycle steps can be replayed.
 */
package com.obnovan.qubo.activity.h5;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.TestUtil;
import com.obnovan.qubo.activity.ActiveWebViewActivity;
import com.obnovan.qubo.activity.qudian.MineQudianActivity;
import com.obnovan.qubo.activity.userHomePage.SendStarUserPageActivity;
import com.obnovan.qubo.activity.userHomePage.UserContactUsActivity;
import com.obnovan.qubo.activity.userHomePage.UserVideoListActivity;
import com.obnovan.qubo.global.Global;
import com.umeng.fb.ConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 50: the web pages and their special addresses, the replay-storage rules, contact support. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	/**
	 * Each call consumes the intent it returns, so a second call after a single launch gives null;
	 * null also means nothing was started.
	 */
	private static String started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Follows a link in the page as the WebView would: through the client the screen set. */
	private static void tap(Activity a, String url) {
		WebView web = a.findViewById(R.id.video_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The boolean result is ignored; tests judge the effect by the last loaded URL and the
		// started intents.
		client.shouldOverrideUrlLoading(web, url);
	}

	private static ActivityController<QaWebViewActivity> qa(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QaWebViewActivity.class)
				.putExtra(QaWebViewActivity.ACTIVE_URL, url).putExtra("title", "规则");
		// setup runs create, start and resume, so the page has already been asked to load when
		// this returns.
		return Robolectric.buildActivity(QaWebViewActivity.class, intent).setup();
	}

	@Test
	public void theQaPageOpensTheAppsOwnScreensForItsAddresses() throws Exception {
		TestUtil.registerNewUser("123456");
		ActivityController<QaWebViewActivity> c = qa("http://www.app-host.example/qa.html");
		QaWebViewActivity a = c.get();
		WebView web = a.findViewById(R.id.video_webview);
		assertEquals("http://www.app-host.example/qa.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("规则", ((TextView) a.findViewById(R.id.title)).getText().toString());

		// An ordinary page on the same host loads inside the same WebView.
		tap(a, "http://www.app-host.example/help.html");
		assertEquals("http://www.app-host.example/help.html", shadowOf(web).getLastLoadedUrl());
		tap(a, "http://www.app-host.example/myaccount");
		assertEquals(MineQudianActivity.class.getName(), started(a));
		tap(a, "http://share.app-host.example/vip.do");
		// Right after one launch, a further special address starts nothing in the same visit.
		assertNull("one screen a visit", started(a));

		// Pausing and resuming begins a new visit, so the next special address may launch a screen
		// again.
		c.pause().resume();
		// The userid and nickname query values become intent extras, the nickname under the key
		// nickName.
		tap(a, "http://share.app-host.example/userstar.do?userid=10001&nickname=Lu");
		Intent stars = shadowOf(a).getNextStartedActivity();
		assertEquals(SendStarUserPageActivity.class.getName(), stars.getComponent().getClassName());
		assertEquals("10001", stars.getStringExtra("userid"));
		assertEquals("Lu", stars.getStringExtra("nickName"));

		// The host's bare root address closes the screen.
		tap(a, "http://www.app-host.example/");
		assertTrue(a.isFinishing());
	}

	@Test
	public void aPageThatFailsShowsTheError() throws Exception {
		QaWebViewActivity a = qa("http://www.app-host.example/qa.html").get();
		WebView web = a.findViewById(R.id.video_webview);
		// The error is reported before the page finishes. The finish callback must not undo the
		// error state: the WebView stays hidden and the error text stays shown.
		shadowOf(web).getWebViewClient().onReceivedError(web, -6, "connect", "http://www.app-host.example/qa.html");
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://www.app-host.example/qa.html");
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_load_error).getVisibility());
	}

	/**
	 * Unlike the QA screen, this screen finishes itself after starting another screen, while
	 * ordinary pages keep it open.
	 */
	@Test
	public void theActivityPageClosesItselfForItsAddresses() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActiveWebViewActivity.class)
				.putExtra(ActiveWebViewActivity.ACTIVE_URL, "http://www.app.example/active.html");
		ActiveWebViewActivity a = Robolectric.buildActivity(ActiveWebViewActivity.class, intent).setup().get();
		WebView web = a.findViewById(R.id.video_webview);
		assertEquals("http://www.app.example/active.html", shadowOf(web).getLastLoadedUrl());
		tap(a, "http://www.app.example/next.html");
		assertEquals("http://www.app.example/next.html", shadowOf(web).getLastLoadedUrl());
		assertFalse(a.isFinishing());
		tap(a, "http://www.app.example/myaccount");
		assertEquals(MineQudianActivity.class.getName(), started(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void theReplayStorageRulesFromAnEmptyReplayList() throws Exception {
		TestUtil.registerNewUser("123456");
		// The rules address is set directly on the global that the dialog reads, because the feed
		// request that normally fills it is not made here.
		Global.ruleurl = "http://www.app-host.example/rule.html"; // what the square feed keeps from F00.107
		UserVideoListActivity list = Robolectric.buildActivity(UserVideoListActivity.class).setup().get();
		View container = list.findViewById(R.id.container_view);
		// Waits until the user's empty replay list has added its footer with the rules link.
		TestUtil.waitFor(() -> footer(container) != null);
		footer(container).performClick();
		Dialog rules = TestUtil.waitForDialog();
		assertEquals("提示：仅趣播会员、或加V用户拥有存储记录特权", ((TextView) rules.findViewById(R.id.title)).getText().toString());
		// tv_v must open the rules page in QaWebViewActivity with the global address, and dismiss
		// the dialog.
		rules.findViewById(R.id.tv_v).performClick();
		Intent page = shadowOf(list).getNextStartedActivity();
		assertEquals(QaWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(Global.ruleurl, page.getStringExtra(QaWebViewActivity.ACTIVE_URL));
		assertFalse(rules.isShowing());
	}

	/**
	 * Returns the list footer that holds tv_rule, or null while the list, its adapter or any
	 * footer is missing. With a footer the last adapter position is the footer, so getView(count -
	 * 1) returns it; a last item without tv_rule also gives null.
	 */
	private static View footer(View container) {
		ListView lv = TestUtil.listIn(container);
		if (lv == null || lv.getAdapter() == null || lv.getFooterViewsCount() == 0) {
			return null;
		}
		View f = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		return f.findViewById(R.id.tv_rule) != null ? f : null;
	}

	@Test
	public void contactSupportOpensTheFeedbackConversation() {
		// This screen is opened without registering a user first.
		UserContactUsActivity a = Robolectric.buildActivity(UserContactUsActivity.class).setup().get();
		assertEquals("联系反馈", ((TextView) a.findViewById(R.id.title)).getText().toString());
		a.findViewById(R.id.btn_contact_us).performClick();
		assertEquals(ConversationActivity.class.getName(), started(a));
	}
}
