/*
 * Shadow that records each location listener set on any AMapLocationClient while still passing it
 * to the real method, so a test can wait for the listeners with waiting and then give one fix to
 * all of them through feed. The static list is shared by all clients and tied to the current
 * test's Application, and it is emptied the first time any entry point runs under a new one.
 */
package com.obnovan.qubo.base.gaode;

import android.app.Application;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Notes each listener the app registers on AMap's client (the real client still gets it and runs
 * its key check), so a test can hand them a location fix as the SDK would. robolectric.properties
 * names it for every test, so all tests share one sandbox (and one backend stand-in).
 */
@Implements(value = AMapLocationClient.class, isInAndroidSdk = false)
public class ShadowAMapLocationClient {

	private static final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
	/** The application of the test the listeners belong to; a new test starts with none. */
	private static Application owner;

	@RealObject
	private AMapLocationClient real;

	@Implementation
	protected void setLocationListener(AMapLocationListener listener) {
		forgetEarlierTests();
		listeners.add(listener);
		// @Direct calls the client's own method past this shadow; calling real.setLocationListener
		// instead would land back here and loop.
		reflector(ClientReflector.class, real).setLocationListener(listener);
	}

	/** Hands a fix (error code 0) to every listener registered so far, once each. */
	public static void feed(double latitude, double longitude) {
		forgetEarlierTests();
		AMapLocation location = new AMapLocation("gps");
		location.setErrorCode(0);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Copy, then clear, before calling out, so a listener that registers again while it
		// handles the fix is kept for the next feed instead of being fed twice or breaking the
		// loop.
		List<AMapLocationListener> waiting = new ArrayList<AMapLocationListener>(listeners);
		listeners.clear();
		for (AMapLocationListener l : waiting) {
			l.onLocationChanged(location);
		}
	}

	/** How many listeners wait for a fix. */
	public static int waiting() {
		forgetEarlierTests();
		return listeners.size();
	}

	private static void forgetEarlierTests() {
		if (owner != RuntimeEnvironment.getApplication()) {
			owner = RuntimeEnvironment.getApplication();
			listeners.clear();
		}
	}

	@ForType(AMapLocationClient.class)
	interface ClientReflector {
		@Direct
		void setLocationListener(AMapLocationListener listener);
	}
}
