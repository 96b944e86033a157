package com.obnovan.qubo;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Notes the listener the app hands to AMap's real client (which keeps its key check), so that a
 * test can give that listener a fix as AMap would. Every test has it (robolectric.properties), so
 * all share one sandbox and one backend stand-in.
 */
@Implements(AMapLocationClient.class)
public class ShadowAMapLocationClient {
	private static AMapLocationListener last;

	@RealObject
	private AMapLocationClient real;

	@Implementation
	protected void setLocationListener(AMapLocationListener listener) {
		last = listener;
		reflector(ClientReflector.class, real).setLocationListener(listener);
	}

	/** Hands a fix (error code 0) at the given place to the listener registered last. */
	public static void deliver(double latitude, double longitude) {
		AMapLocation fix = new AMapLocation("gps");
		fix.setErrorCode(0);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		last.onLocationChanged(fix);
	}

	@ForType(AMapLocationClient.class)
	interface ClientReflector {
		@Direct
		void setLocationListener(AMapLocationListener listener);
	}
}
