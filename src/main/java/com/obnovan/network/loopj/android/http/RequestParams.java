package com.obnovan.network.loopj.android.http;

/**
 * 上传文件等表单请求参数，沿用 android-async-http 的 RequestParams
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
