/*
 * Sets up the Robolectric application before the app's own start-up runs. It gives native loading
 * a directory, raises the reported memory class, and starts or resets the shared BackendServer. It
 * then drops the cached preferences singleton and only after that calls QuboApplication.onCreate,
 * so the app's start-up sees all of this from its first line.
 */
package com.obnovan.qubo;

import android.app.ActivityManager;

import java.io.File;

import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: a native library folder for SoLoader (Robolectric leaves it
 * null), a phone's memory class, and the backend stand-in on 127.0.0.1, which the system property
 * qubo.server points the app at, back at its seed state for each test. Then QuboApplication starts
 * as usual.
 */
public class QuboTestApplication extends QuboApplication {

	/**
	 * Created at most once per JVM and shared by every test; each new application resets it rather
	 * than replacing it.
	 */
	private static BackendServer server;

	/** The backend stand-in of this JVM; null when qubo.server names an outside one. */
	public static synchronized BackendServer server() {
		if (server == null && System.getProperty("qubo.server") == null) {
			// Port 0 lets the OS pick a free port, and the chosen base URL is published through
			// qubo.server so the app and TestUtil.send reach the same server.
			server = BackendServer.start(0);
			System.setProperty("qubo.server", server.getBaseUrl());
		}
		return server;
	}

	@Override
	public void onCreate() {
		File lib = new File(getCacheDir(), "lib");
		lib.mkdirs();
		getApplicationInfo().nativeLibraryDir = lib.getPath();
		// a phone of the app's time (Robolectric answers 16 MB, which leaves Fresco a 4 MB bitmap cache,
		// too small to keep a picked photo while the feeds' pictures are in use)
		shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setMemoryClass(192);
		if (server() != null) {
			server.reset();
		}
		forgetPreferences();
		super.onCreate();
	}

	/**
	 * UserInfoPreUtil keeps its first instance in a static field, which would hand each test the
	 * previous test's preferences; every test starts with its application's own (empty) ones.
	 */
	private static void forgetPreferences() {
		try {
			java.lang.reflect.Field f = com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil.class.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
