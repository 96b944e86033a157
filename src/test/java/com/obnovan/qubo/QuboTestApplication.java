package com.obnovan.qubo;

import java.io.File;

import stubserver.BackendServer;

/**
 * The host's part under Robolectric: a native library folder for SoLoader (Robolectric leaves it
 * null) and the backend stand-in on 127.0.0.1, which the system property qubo.server points the
 * app at, back at its seed state for each test. Then QuboApplication starts as usual.
 */
public class QuboTestApplication extends QuboApplication {

	private static BackendServer server;

	/** The backend stand-in of this JVM; null when qubo.server names an outside one. */
	public static synchronized BackendServer server() {
		if (server == null && System.getProperty("qubo.server") == null) {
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
