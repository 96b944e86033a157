/*
 * Walks the first-run flow: the start screen, guide, demo anchors, sex picker, login, registration
 * and password reset. Each test starts from a fresh device and reads the stored login state
 * through the shared UserInfoPreUtil. Screens are built one at a time from the Intent the previous
 * screen started, so each test checks the route before building the next screen. The main looper
 * is advanced by hand wherever a screen acts after a delay. Server state is read back to confirm
 * what each screen sent.
 */
package com.obnovan.qubo.activity.userguide;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.base.gaode.ShadowAMapLocationClient;
import com.obnovan.qubo.activity.MainActivity;
import com.obnovan.qubo.activity.config.UserAgreementActivity;
import com.obnovan.qubo.activity.qudian.EaringActivity;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.widget.ImageViewTopCrop;
import com.obnovan.utils.ProjectSettingInfoPreUtl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static com.obnovan.qubo.TestUtil.bills;
import static com.obnovan.qubo.TestUtil.deviceAccount;
import static com.obnovan.qubo.TestUtil.loginAs;
import static com.obnovan.qubo.TestUtil.nextStarted;
import static com.obnovan.qubo.TestUtil.server;
import static com.obnovan.qubo.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-7: the start, the guide, the demo anchors, the sex picker, login, register, reset. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
	/**
	 * Device id returned by freshDevice; it must show up in the F00.40 request.
	 */
	private String imei;
	private UserInfoPreUtil prefs;

	@Before
	public void setUp() {
		// A fresh device per test keeps tokens and stored versions from leaking between tests.
		imei = com.obnovan.qubo.TestUtil.freshDevice();
		prefs = UserInfoPreUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * A null Intent is passed for screens that need no extras.
	 */
	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void assertNext(Class<?> expected, Intent next) {
		assertEquals(expected.getName(), next.getComponent().getClassName());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void firstLaunchShowsStartPictureCreatesDeviceAccountAndOpensDemoAnchors() throws Exception {
		UserStartAppActivity start = start(UserStartAppActivity.class, null);
		// Advancing the looper clock 3 s lets the start screen's delayed hand-off run and start
		// the next screen.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNext(UserAnchorVideoActivity.class, nextStarted(start));
		ImageViewTopCrop picture = (ImageViewTopCrop) start.findViewById(R.id.big_photo);
		// Each poll advances the looper 200 ms so loading work posted to it can finish and set the
		// image.
		waitFor(() -> { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200)); return picture.getHierarchy().hasImage(); });
		assertNotNull(server().lastRequest("F00.93"));
		Map<String, String> account = server().user(prefs.getSpUserId());
		assertEquals(prefs.getSpUserToken(), account.get("token"));
		// An account created for the device has an empty mobile, unlike phone accounts.
		assertEquals("", account.get("mobile"));
		assertEquals("1", prefs.getSpUserIsNew());
		assertTrue(server().lastRequest("F00.40").contains(imei));
	}

	@Test
	public void sameVersionWithoutTokenLogsInByDeviceAndUploadsTheLocation() throws Exception {
		// A stored version of "1.0" takes the same-version path; the upgrade test stores "0.9"
		// instead.
		ProjectSettingInfoPreUtl.getInstance(RuntimeEnvironment.getApplication()).setSpCurrentVersionName("1.0");
		UserStartAppActivity start = start(UserStartAppActivity.class, null);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNext(UserSelectLoginTypeActivity.class, nextStarted(start));
		// AMap's key check stays: the fix is handed to the listener the app registered.
		ShadowAMapLocationClient.feed(31.23, 121.47);
		// The stored position is "latitude,longitude" exactly as fed in.
		assertEquals("31.23,121.47", prefs.getSpUserLBS());
		// The start screen has finished by then, so its answer is dropped: the server holds the city.
		waitFor(() -> "上海".equals(server().user(prefs.getSpUserId()).get("city2")));
	}

	@Test
	public void upgradeShowsTheFourPageGuideWhoseLastPageSendsAPhoneUserToLogin() throws Exception {
		loginAs("13800000004", "123456");
		// A stored version older than the app's sends a logged-in user to the guide.
		ProjectSettingInfoPreUtl.getInstance(RuntimeEnvironment.getApplication()).setSpCurrentVersionName("0.9");
		UserStartAppActivity start = start(UserStartAppActivity.class, null);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = nextStarted(start);
		assertNext(UserWelcomeAppActivity.class, next);
		UserWelcomeAppActivity guide = start(UserWelcomeAppActivity.class, next);
		assertEquals(4, guide.mViewPager.getAdapter().getCount());
		// The dot row has one child per guide page, so both counts are 4.
		assertEquals(4, ((LinearLayout) guide.findViewById(R.id.linearLayout_welcome_small_point)).getChildCount());
		guide.mViewPager.setCurrentItem(3);
		// Only the last page's click is expected to leave the guide, so the pager is moved to
		// index 3 first.
		guide.pageViews.get(3).performClick();
		next = nextStarted(guide);
		assertNext(UserLoginActivity.class, next);
		// The -1 default makes a missing ENTERTYPE extra fail instead of matching 0.
		assertEquals(0, next.getIntExtra(UserLoginBaseActivity.ENTERTYPE, -1));
		// Finishing the guide stores the current version, so the guide does not show again.
		assertEquals("1.0", ProjectSettingInfoPreUtl.getInstance(guide).getSpCurrentVersionName());
	}

	@Test
	public void likingBothDemoAnchorsLeadsANewUserToTheSexPicker() throws Exception {
		deviceAccount(imei);
		UserAnchorVideoActivity anchors = start(UserAnchorVideoActivity.class, null);
		String cache = com.obnovan.qubo.QuboApplication.getInstance().getQuboLocalStorageUtil().getSdcardCacheBaseAbsolutePath();
		// Both demo videos must already be in the cache with a non-zero length.
		assertTrue(new java.io.File(cache, "player_469774.mp4").length() > 0 && new java.io.File(cache, "player_635231.mp4").length() > 0);
		TextView name = (TextView) anchors.findViewById(R.id.layout_anchor_top).findViewById(R.id.tv_anchor_name);
		TextView likes = (TextView) anchors.findViewById(R.id.layout_anchor_top).findViewById(R.id.tv_anchor_praise);
		assertEquals("示例主播一", name.getText().toString());
		int n = Integer.parseInt(likes.getText().toString());
		// The like count is shown within 100000 to 190000.
		assertTrue(n >= 100000 && n <= 190000);
		for (int i = 0; i < 2; i++) {
			anchors.findViewById(R.id.iv_anchor_like).performClick();
			// 600 ms after each like lets the delayed step run; after the second like the screen
			// moves on.
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
		}
		assertNext(UserSelectLoginTypeActivity.class, nextStarted(anchors));
		assertEquals("1.0", ProjectSettingInfoPreUtl.getInstance(anchors).getSpCurrentVersionName());
	}

	@Test
	public void pickingASexSavesItOnTheServerAndOpensTheMainScreen() throws Exception {
		String userid = deviceAccount(imei).getBody().getUserid();
		UserSelectLoginTypeActivity picker = start(UserSelectLoginTypeActivity.class, null);
		// The suggested nickname is the name already stored for the device account.
		assertEquals(prefs.getSpUserName(), ((TextView) picker.findViewById(R.id.start_login_rand_nickname)).getText().toString());
		picker.findViewById(R.id.i_an_girl).performClick();
		assertNext(MainActivity.class, nextStarted(picker));
		// Choosing girl stores "1" both on the server and in the preferences.
		assertEquals("1", server().user(userid).get("sex"));
		assertEquals("1", prefs.getSpUserSex());
	}

	@Test
	public void sexPickerLinksOpenLoginWithBackAndTheAgreement() throws Exception {
		deviceAccount(imei);
		UserSelectLoginTypeActivity picker = start(UserSelectLoginTypeActivity.class, null);
		picker.findViewById(R.id.tv_go_login).performClick();
		Intent login = nextStarted(picker);
		assertNext(UserLoginActivity.class, login);
		UserLoginActivity screen = start(UserLoginActivity.class, login);
		// Reached from the picker, the login screen shows a back button; opened with ENTERTYPE 0
		// it hides it.
		assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.btn_back).getVisibility());
		picker.findViewById(R.id.user_protocol_text_guide).performClick();
		UserAgreementActivity agreement = start(UserAgreementActivity.class, nextStarted(picker));
		assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.title)).getText().toString());
		assertTrue(((TextView) agreement.findViewById(R.id.activity_shake_setting_agreement_tx)).getText().toString()
				.startsWith("趣播用户协议"));
	}

	@Test
	public void registerWithAnInviterThenLogInWithThatPhoneAndPassword() throws Exception {
		deviceAccount(imei);
		// nanoTime / 1000 mod 10^8, zero-padded to 8 digits, gives an 11-digit number: 123456
		// becomes "13700123456".
		String mobile = "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
		UserLoginActivity login = start(UserLoginActivity.class, new Intent().putExtra(UserLoginBaseActivity.ENTERTYPE, 0));
		login.findViewById(R.id.tv_regist).performClick();
		UserRegistActivity regist = start(UserRegistActivity.class, nextStarted(login));
		type(regist, R.id.login_phone_input_edit_text, mobile);
		regist.findViewById(R.id.get_regist_code_btn).performClick();
		// The code is read back from the test server rather than from a message.
		waitFor(() -> server().lastCode(mobile) != null);
		type(regist, R.id.regist_code_input_edit_text, server().lastCode(mobile));
		type(regist, R.id.login_pwd_input_edit_text, "qwerty1");

		regist.findViewById(R.id.user_input_invite_id).performClick();
		Intent ask = nextStarted(regist);
		UserInputInviterIDActivity inviter = start(UserInputInviterIDActivity.class, ask);
		type(inviter, R.id.input_id_edit_text, "10001");
		inviter.findViewById(R.id.search_id_btn).performClick();
		TextView nick = (TextView) inviter.findViewById(R.id.user_nickname);
		waitFor(() -> "小鹿".equals(nick.getText().toString()));
		inviter.findViewById(R.id.tv_sure).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(inviter).getResultCode());
		// The result is handed to the register screen by hand because separately built activities
		// do not pass results to each other.
		shadowOf(regist).receiveResult(ask, Activity.RESULT_OK, shadowOf(inviter).getResultIntent());
		assertEquals("邀请人ID:10001", ((TextView) regist.findViewById(R.id.user_input_invite_id)).getText().toString());

		regist.findViewById(R.id.submit_regist_info_btn).performClick();
		assertNext(MainActivity.class, nextStarted(regist));
		assertEquals("来自邀请注册成功，已奖励双方趣点！", ShadowToast.getTextOfLatestToast());
		Map<String, String> account = server().userByMobile(mobile);
		assertEquals("qwerty1", account.get("passwd"));
		assertEquals("10001", account.get("inviter"));
		// 50 from the invite plus 3 from the day's login give the 53 checked below.
		assertEquals(java.util.Arrays.asList("接受好友 13800000001 邀请成功注册 +50趣点", "每日登录 +3趣点"), bills());   // the device signed in first

		// Clearing the token makes the next login screen sign in with the phone and password,
		// which it prefills from the last registration.
		prefs.setSpUserToken("");
		UserLoginActivity again = start(UserLoginActivity.class, new Intent().putExtra(UserLoginBaseActivity.ENTERTYPE, 0));
		assertEquals(mobile, ((EditText) again.findViewById(R.id.et_number)).getText().toString());
		again.findViewById(R.id.tv_login).performClick();
		assertNext(MainActivity.class, nextStarted(again));
		assertEquals(server().userByMobile(mobile).get("token"), prefs.getSpUserToken());
		// 50 + 3 = 53: the second login that day adds nothing more.
		assertEquals(53, server().getBalance(account.get("userid")));
		loginAs("13800000001", "123456");
		EaringActivity earing = Robolectric.buildActivity(EaringActivity.class).setup().get();   // the last user's rows show first, from the cache
		// Polls until the inviter's list reloads from the server and row 1 holds the new invite
		// bill.
		waitFor(() -> bills(earing).get(1).equals("邀请好友 " + mobile + " 成功注册 +50趣点"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		UserLoginActivity login = start(UserLoginActivity.class, new Intent().putExtra(UserLoginBaseActivity.ENTERTYPE, 0));
		type(login, R.id.et_number, "13800000002");
		type(login, R.id.et_pwd, "wrong-password");
		// A stored token is set only to prove below that the sign-in request leaves it out.
		prefs.setSpUserToken("device-token");
		login.findViewById(R.id.tv_login).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(server().lastRequest("F00.06").contains("device-token"));   // a sign-in sends no token
		// A failed sign-in starts no screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginScreenRefusesAnEmptyPhoneBeforeAskingTheServer() {
		UserLoginActivity login = start(UserLoginActivity.class, new Intent().putExtra(UserLoginBaseActivity.ENTERTYPE, 0));
		assertEquals(android.view.View.GONE, login.findViewById(R.id.btn_back).getVisibility());
		// A reference snapshot of the last F00.06 request, which may be null.
		String before = server().lastRequest("F00.06");
		type(login, R.id.et_pwd, "123456");
		login.findViewById(R.id.tv_login).performClick();
		// Runs posted tasks so the toast is in place before it is read.
		shadowOf(getMainLooper()).idle();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// The same object, or null, still being the latest shows no new F00.06 request was sent.
		assertTrue(before == server().lastRequest("F00.06"));
	}

	@Test
	public void resetPasswordBySmsCodeSavesTheNewOne() throws Exception {
		String mobile = com.obnovan.qubo.TestUtil.phoneAccount("123456");
		UserLoginActivity login = start(UserLoginActivity.class, new Intent().putExtra(UserLoginBaseActivity.ENTERTYPE, 0));
		login.findViewById(R.id.tv_forget).performClick();
		UserResetPwdActivity reset = start(UserResetPwdActivity.class, nextStarted(login));
		assertEquals("重置密码", ((TextView) reset.findViewById(R.id.title)).getText().toString());
		// The code from before, possibly null, lets the wait accept only a newly issued code.
		String before = server().lastCode(mobile);
		type(reset, R.id.login_phone_input_edit_text, mobile);
		reset.findViewById(R.id.get_regist_code_btn).performClick();
		waitFor(() -> server().lastCode(mobile) != null && !server().lastCode(mobile).equals(before));
		type(reset, R.id.regist_code_input_edit_text, server().lastCode(mobile));
		type(reset, R.id.login_pwd_input_edit_text, "654321");
		reset.findViewById(R.id.submit_reset).performClick();
		// The reset screen finishes on success, so the toast and saved password are read
		// afterwards.
		waitFor(reset::isFinishing);
		assertEquals("找回密码成功", ShadowToast.getTextOfLatestToast());
		assertEquals("654321", server().userByMobile(mobile).get("passwd"));
		assertEquals("654321", prefs.getSpUserLoginPwd());
	}
}
