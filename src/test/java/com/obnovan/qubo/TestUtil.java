package com.obnovan.qubo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.utils.user.UserLoginInfoSaveUtil;
import com.obnovan.utils.ProjectSettingInfoPreUtl;
import com.obnovan.qubo.vo.user_vo.UserBody;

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
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Waits until the activity starts another one, and returns that intent. */
	public static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	public static Dialog waitForDialog() throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * A fresh phone: a new device id (the imei the app sends) and empty app prefs. The app's
	 * prefs helpers are static singletons that outlive a test's Application, so they are cleared.
	 */
	public static String freshDevice() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		String imei = "86" + System.nanoTime();
		shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setDeviceId(imei);
		UserInfoPreUtil.getInstance(app).getSp().edit().clear().commit();
		ProjectSettingInfoPreUtl.getInstance(app).getSp().edit().clear().commit();
		return imei;
	}

	/** Gets this device's account (F00.40, as the start screen does) and saves it as the app does. */
	public static UserBody deviceAccount(String imei) throws Exception {
		JsonObject header = new JsonObject();
		header.addProperty("reqtype", "F00.40");
		header.addProperty("imei", imei);
		JsonObject post = new JsonObject();
		post.add("header", header);
		UserBody answer = new Gson().fromJson(post(post.toString()), UserBody.class);
		UserLoginInfoSaveUtil.saveUserLoginInfo(answer.getBody(), null, RuntimeEnvironment.getApplication());
		return answer;
	}

	/** A new phone account (F00.03 code, then F00.04) with this password; returns its mobile. */
	public static String phoneAccount(String password) throws Exception {
		String mobile = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
		JsonObject header = new JsonObject();
		JsonObject body = new JsonObject();
		JsonObject post = new JsonObject();
		post.add("header", header);
		post.add("body", body);
		header.addProperty("reqtype", "F00.03");
		body.addProperty("mobile", mobile);
		body.addProperty("type", "1");
		post(post.toString());
		header.addProperty("reqtype", "F00.04");
		body.addProperty("passwd", password);
		body.addProperty("code", server().lastCode(mobile));
		post(post.toString());
		return mobile;
	}

	/** Signs in with a phone through the backend stand-in and saves the answer as the app does. */
	public static UserBody loginAs(String mobile, String password) throws Exception {
		JsonObject header = new JsonObject();
		header.addProperty("reqtype", "F00.06");
		JsonObject body = new JsonObject();
		body.addProperty("mobile", mobile);
		body.addProperty("passwd", password);
		JsonObject post = new JsonObject();
		post.add("header", header);
		post.add("body", body);
		UserBody answer = new Gson().fromJson(post(post.toString()), UserBody.class);
		UserLoginInfoSaveUtil.saveUserLoginInfo(answer.getBody(), null, RuntimeEnvironment.getApplication());
		return answer;
	}

	private static String post(String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("qubo.server") + "/openapi").openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		try (OutputStream out = c.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}
}
