package com.obnovan.network.loopj.android.http;

/**
 * 项目内使用的 loopj AsyncHttpClient，直接沿用 android-async-http 的实现
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
