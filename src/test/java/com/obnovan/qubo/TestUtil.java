/*
 * Helpers the Robolectric tests share for driving screens and the backend: finding the
 * BackendServer, pumping the main looper until a condition holds, tapping and searching views,
 * reading list rows, and talking to the server over HTTP the way another phone would. The account
 * helpers build on each other: phoneAccount asks for a code and registers with it, loginAs signs
 * in and stores the answer through UserLoginInfoSaveUtil, and registerNewUser chains the two.
 * Every request goes through send, which posts a header/body JSON pair to qubo.server plus
 * /openapi, so that property must be set before any call.
 */
package com.obnovan.qubo;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.utils.user.UserLoginInfoSaveUtil;
import com.obnovan.utils.ProjectSettingInfoPreUtl;
import com.obnovan.qubo.vo.user_vo.UserBody;
import com.obnovan.qubo.widget.clip.ClipPictureActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the backend stand-in, waiting for its answers, signing in. */
public final class TestUtil {

	private TestUtil() {
	}

	public static BackendServer server() {
		return QuboTestApplication.server();
	}

	/** Runs the main looper until the condition holds (answers arrive on it), at most 15 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is checked only after the condition, so a condition that holds on the last
		// pass still succeeds, and the condition is always tried at least once.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling first runs callbacks already queued, such as network answers posted back to
			// the main thread, before the condition reads their effect.
			shadowOf(getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// A short pause lets background threads deliver; the looper is idled again on the next
			// pass.
			Thread.sleep(20);
		}
	}

	/** Waits until the activity starts another one, and returns that intent. */
	public static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		// The lambda both polls and stores: getNextStartedActivity removes the intent it returns,
		// so the one-element array keeps it for the caller.
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	public static Dialog waitForDialog() throws Exception {
		// Only the latest dialog is checked, and it must be showing, so a dialog opened and closed
		// before a poll is not seen.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** A finger's tap at the middle of the view, sent to its window: whatever lies on top there takes it. */
	public static void touch(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Coordinates are relative to the window: a 100x40 view at (20, 300) is tapped at (70,
		// 320), and any view lying over that point can take the event instead.
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The UP shares the DOWN's down time and is stamped 50 ms later, so the two events form
		// one gesture; idling afterwards runs handlers posted to the looper.
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(getMainLooper()).idle();
	}

	/** Whether each picture shown under root that was given an address (a Fresco drawee with a controller) has arrived. */
	public static boolean picturesShown(View root) {
		// A hidden subtree counts as done, since nothing in it is on screen.
		if (!root.isShown()) {
			return true;
		}
		// A drawee without a controller was never given an address and is skipped; one with a
		// controller counts only once its hierarchy holds an image.
		if (root instanceof DraweeView && ((DraweeView<?>) root).hasController()) {
			return ((GenericDraweeHierarchy) ((DraweeView<?>) root).getHierarchy()).hasImage();
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				// One unfinished picture anywhere below fails the whole tree at once.
				if (!picturesShown(((ViewGroup) root).getChildAt(i))) {
					return false;
				}
			}
		}
		return true;
	}

	/** The first view of the type under root, depth first, or null. */
	public static <T extends View> T find(View root, Class<T> type) {
		// The root itself is checked first, so root is returned when it already has the type.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Set only after the script exits with 0, so a failed start is tried again on the next call.
	 */
	private static boolean xmppStarted;

	/** Starts the XMPP stand-in (stubs/prosody/start.sh: prosody on 127.0.0.1) once, unless it runs already. */
	public static synchronized void startXmpp() throws Exception {
		if (!xmppStarted) {
			// Called for its side effect: it makes sure BackendServer is started and qubo.server
			// is set before the script runs.
			server();
			ProcessBuilder pb = new ProcessBuilder("stubs/prosody/start.sh").inheritIO();
			// The port comes from the qubo.xmpp.port system property, 15222 when it is unset, and
			// reaches the script through its environment.
			pb.environment().put("QUBO_XMPP_PORT", System.getProperty("qubo.xmpp.port", "15222"));
			if (pb.start().waitFor() != 0) {
				throw new AssertionError("stubs/prosody/start.sh failed");
			}
			xmppStarted = true;
		}
	}

	/**
	 * A fresh phone: a new device id (the imei the app sends) and empty app prefs. The app's
	 * prefs helpers are static singletons that outlive a test's Application, so they are cleared.
	 */
	public static String freshDevice() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// The nanosecond clock gives each call a different id within this JVM.
		String imei = "86" + System.nanoTime();
		shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setDeviceId(imei);
		// commit() writes synchronously, so the cleared prefs are in place before the caller
		// builds a screen.
		UserInfoPreUtil.getInstance(app).getSp().edit().clear().commit();
		ProjectSettingInfoPreUtl.getInstance(app).getSp().edit().clear().commit();
		return imei;
	}

	/** Gets this device's account (F00.40, as the start screen does) and saves it as the app does. */
	public static UserBody deviceAccount(String imei) throws Exception {
		JsonObject header = new JsonObject();
		header.addProperty("reqtype", "F00.40");
		header.addProperty("imei", imei);
		// The header carries no token and the body stays empty, since no key/value pairs are
		// passed.
		UserBody answer = new Gson().fromJson(send(header), UserBody.class);
		UserLoginInfoSaveUtil.saveUserLoginInfo(answer.getBody(), null, RuntimeEnvironment.getApplication());
		return answer;
	}

	/** A new phone account (F00.03 code, then F00.04) with this password; returns its mobile. */
	public static String phoneAccount(String password) throws Exception {
		// The last eight digits come from the microsecond clock, zero-padded: nanoTime
		// 1234567890123456 gives 1234567890123 µs, mod 10^8 = 67890123, so the mobile is
		// 13967890123.
		String mobile = String.format("139%08d", (System.nanoTime() / 1000) % 100000000L);
		post(null, "F00.03", "mobile", mobile, "type", "1");
		// The code is read back through server().lastCode, so the in-process server must be
		// running.
		post(null, "F00.04", "mobile", mobile, "passwd", password, "type", "1", "code", server().lastCode(mobile));
		return mobile;
	}

	/** Signs in with a phone through the backend stand-in and saves the answer as the app does. */
	public static UserBody loginAs(String mobile, String password) throws Exception {
		UserBody answer = new Gson().fromJson(post(null, "F00.06", "mobile", mobile, "passwd", password), UserBody.class);
		UserLoginInfoSaveUtil.saveUserLoginInfo(answer.getBody(), null, RuntimeEnvironment.getApplication());
		return answer;
	}

	/** The list a screen put inside container (the paging lists add their ListView there). */
	public static ListView listIn(View container) {
		return find(container, ListView.class);
	}

	/** How many data rows the list in container shows (headers and footers left out). */
	public static int rows(View container) {
		ListView l = listIn(container);
		// An adapter count of 12 with one header and one footer gives 10 rows; a missing list or
		// adapter gives 0.
		return l == null || l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** The data row at position of the list in container, made as the list makes it. */
	public static View row(View container, int position) {
		ListView l = listIn(container);
		// The position is shifted by the header count, so position 0 is the first data row;
		// convertView is null, so every call builds a fresh row view.
		return l.getAdapter().getView(l.getHeaderViewsCount() + position, null, l);
	}

	/** The signed-in user's 趣点收益 rows (EaringActivity, F00.87) as it shows them, newest first: "label +N趣点". */
	public static java.util.List<String> bills() throws Exception {
		return bills(Robolectric.buildActivity(com.obnovan.qubo.activity.qudian.EaringActivity.class).setup().get());
	}

	/** The rows of this 趣点收益 screen, as bills() reads them. */
	public static java.util.List<String> bills(Activity earing) throws Exception {
		View c = earing.findViewById(R.id.container_view);
		// Waits for at least one row, so a screen whose list stays empty fails after 15 s.
		waitFor(() -> rows(c) > 0);
		java.util.List<String> out = new java.util.ArrayList<String>();
		for (int i = 0; i < rows(c); i++) {
			View r = row(c, i);
			// Name and amount are joined by a space, and any run of whitespace, line breaks inside
			// the texts included, collapses to a single space.
			out.add((((android.widget.TextView) r.findViewById(R.id.item_name)).getText() + " "
					+ ((android.widget.TextView) r.findViewById(R.id.tv_qudian_num)).getText()).replaceAll("\\s+", " "));
		}
		return out;
	}

	/** Registers a new phone user (F00.03, F00.04) with a fresh mobile, and signs in as the app does. */
	public static UserBody registerNewUser(String password) throws Exception {
		return loginAs(phoneAccount(password), password);
	}

	/** The token another phone gets when it signs in to this account with the seed password. */
	public static String tokenOf(String mobile) throws Exception {
		// Reads body.token from the F00.06 answer; precondition: the account's password is 123456.
		return JsonParser.parseString(post(null, "F00.06", "mobile", mobile, "passwd", "123456"))
				.getAsJsonObject().getAsJsonObject("body").get("token").getAsString();
	}

	/** Posts to the backend stand-in as another phone does: the reqtype, the token when given, the body's pairs. */
	public static String post(String token, String reqtype, String... bodyKeyValues) throws Exception {
		JsonObject header = new JsonObject();
		header.addProperty("reqtype", reqtype);
		if (token != null) {
			header.addProperty("token", token);
		}
		return send(header, bodyKeyValues);
	}

	private static String send(JsonObject header, String... bodyKeyValues) throws Exception {
		JsonObject body = new JsonObject();
		// Pairs are read two at a time and an odd last key has no value and is dropped: (a, 1, b)
		// sends only a=1.
		for (int i = 0; i + 1 < bodyKeyValues.length; i += 2) {
			body.addProperty(bodyKeyValues[i], bodyKeyValues[i + 1]);
		}
		JsonObject post = new JsonObject();
		post.add("header", header);
		post.add("body", body);
		// The property is read on each call, so it must already be set, which
		// QuboTestApplication.server() does when it starts the local server.
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("qubo.server") + "/openapi").openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		try (OutputStream out = c.getOutputStream()) {
			out.write(post.toString().getBytes(StandardCharsets.UTF_8));
		}
		// The \A delimiter makes next() return the whole stream as one token; getInputStream
		// throws on an HTTP error status.
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	/** Crops as the user does: ClipPictureActivity started by the app's intent, then its 确定; returns it for its result. */
	public static Activity clip(Intent clipIntent) throws Exception {
		ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class, clipIntent).setup().visible().get();
		// The tap waits until the loading view is gone, so it comes after the screen has finished
		// loading its picture.
		waitFor(() -> clip.findViewById(R.id.user_photo_loading_bg).getVisibility() == View.GONE);
		clip.findViewById(R.id.image_btn_sure).performClick();
		return clip;
	}

	/** The phone's gallery: one picture, answered with its file path as MediaStore does. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, so the test sets it before registering the provider; every query answers with
		 * it, whatever the URI.
		 */
		public static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Always one row with one DATA column, whatever projection, selection or order is
			// asked for.
			MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
			c.addRow(new Object[]{path});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The provider is read-only: insert, delete and update change nothing.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
