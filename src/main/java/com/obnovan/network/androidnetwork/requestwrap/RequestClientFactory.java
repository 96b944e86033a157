/*
 * Lazily creates one AsyncHttpClient shared by all callers; the synchronized getter keeps two
 * first calls from making two.
 */
package com.obnovan.network.androidnetwork.requestwrap;

import com.obnovan.network.loopj.android.http.AsyncHttpClient;

/**
 * 全局共用的一个 AsyncHttpClient
 */
public class RequestClientFactory {

	private static AsyncHttpClient instance;

	public static synchronized AsyncHttpClient getInstance() {
		if (instance == null) {
			instance = new AsyncHttpClient();
		}
		return instance;
	}
}
