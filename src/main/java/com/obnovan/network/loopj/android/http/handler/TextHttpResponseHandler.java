/*
 * Adapts byte callbacks to string callbacks. Each byte overload decodes the body with
 * getResponseString and getCharset(), then forwards it to the matching abstract String overload.
 * Subclasses implement only the String versions, and failures carry both the decoded body and the
 * throwable.
 */
package com.obnovan.network.loopj.android.http.handler;

import org.apache.http.Header;

/**
 * 把返回的字节按字符集（默认 UTF-8）转成字符串后回调
 */
public abstract class TextHttpResponseHandler extends AsyncHttpResponseHandler {

	public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

	public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		onSuccess(statusCode, headers,
				com.loopj.android.http.TextHttpResponseHandler.getResponseString(responseBytes, getCharset()));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
		onFailure(statusCode, headers,
				com.loopj.android.http.TextHttpResponseHandler.getResponseString(responseBytes, getCharset()),
				throwable);
	}
}
