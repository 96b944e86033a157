package com.obnovan.network.loopj.android.http.handler;

import com.obnovan.network.loopj.android.http.ResponseHandlerInterface;

/**
 * 字节结果的请求回调，沿用 android-async-http 的 AsyncHttpResponseHandler
 */
public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler
		implements ResponseHandlerInterface {
}
