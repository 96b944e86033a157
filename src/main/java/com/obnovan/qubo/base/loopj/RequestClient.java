/*
 * Holds the two base endpoints and forwards posts to the shared client from RequestClientFactory
 * with a 30-second timeout. JSON entities go to the data endpoint, while RequestParams posts go to
 * the image endpoint with URL-encoded parameters added as a query string.
 */
package com.obnovan.qubo.base.loopj;

import android.content.Context;

import com.obnovan.buildconfig.BuildConfig;
import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.requestwrap.RequestClientFactory;
import com.obnovan.network.loopj.android.http.RequestParams;
import com.obnovan.network.loopj.android.http.ResponseHandlerInterface;
import com.obnovan.network.loopj.android.http.handler.AsyncHttpResponseHandler;

import org.apache.http.HttpEntity;

public class RequestClient {
	/**
	 * Both URLs are resolved once, at class load: a "qubo.server" system property wins and gets
	 * "/img" or "/openapi" appended, otherwise the build's DEBUG flag picks the test host or the
	 * release host; later changes to the property have no effect.
	 */
	private static final String BASE_IMG_INTERFACE_URL = getBASE_IMG_INTERFACE_URL();
	private static final String BASE_DATA_INTERFACE_URL = getBASE_DATA_INTERFACE_URL();

	private static String getBASE_IMG_INTERFACE_URL() {
		if (System.getProperty("qubo.server") != null) {
			return System.getProperty("qubo.server") + "/img";
		} else if (BuildConfig.DEBUG) {
			return "http://203.0.113.10:8099/img";//测试
		} else {
			return "http://api.example/img";
		}
	}

	private static String getBASE_DATA_INTERFACE_URL() {
		if (System.getProperty("qubo.server") != null) {
			return System.getProperty("qubo.server") + "/openapi";
		} else if (BuildConfig.DEBUG) {
			return "http://203.0.113.10:8099/openapi";//测试
		} else {
			return "http://api.example/openapi";
		}
	}

	public static void post(Context context, RequestParams params, String urlParams,
			AsyncHttpResponseHandler responseHandler) {
		// The timeout is set on the shared instance on every call, so it applies to every request
		// made through that instance.
		RequestClientFactory.getInstance().setTimeout(30 * 1000);
		RequestClientFactory.getInstance().post(getBaseImgInterfaceUrlWithParams(urlParams), params,
				responseHandler);
		LogApp.e("*************", getBaseImgInterfaceUrlWithParams(urlParams));
	}

	public static void post(Context context, HttpEntity entity, ResponseHandlerInterface responseHandler) {
		RequestClientFactory.getInstance().setTimeout(30 * 1000);
		// The JSON entity always goes to the data endpoint with content type application/json,
		// whatever request type it carries.
		RequestClientFactory.getInstance().post(context, getBaseDataInterfaceUrl(), entity, "application/json",
				responseHandler);
	}

	public static String getBaseDataInterfaceUrl() {
		return BASE_DATA_INTERFACE_URL;
	}

	public static String getBaseImgInterfaceUrl() {
		return BASE_IMG_INTERFACE_URL;
	}

	private static String getBaseImgInterfaceUrlWithParams(String urlParams) {
		// With urlParams "a=1&b=2" the result is the image base followed by "?a=1&b=2"; a null
		// urlParams appends the text "null".
		return new StringBuilder(BASE_IMG_INTERFACE_URL).append("?").append(urlParams).toString();
	}
}
