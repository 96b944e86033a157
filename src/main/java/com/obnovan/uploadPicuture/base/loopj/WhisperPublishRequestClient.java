/*
 * Sends POST requests through the shared client returned by RequestClientFactory.getInstance();
 * one overload posts form parameters, the other posts a JSON entity.
 */
package com.obnovan.uploadPicuture.base.loopj;

import android.content.Context;

import com.obnovan.network.androidnetwork.requestwrap.RequestClientFactory;
import com.obnovan.network.loopj.android.http.RequestParams;
import com.obnovan.network.loopj.android.http.ResponseHandlerInterface;
import com.obnovan.network.loopj.android.http.handler.AsyncHttpResponseHandler;

import org.apache.http.HttpEntity;

/**
 * 消息发送的请求管理者
 */
public class WhisperPublishRequestClient {

    /**
     * 发送POST请求方法
     */
    public static void post(Context context, RequestParams params,
                            String requestUrlAndParams, AsyncHttpResponseHandler responseHandler) {

        // The context argument is not passed on; the URL string and params go straight to the
        // shared client.
        RequestClientFactory.getInstance().post(requestUrlAndParams, params, responseHandler);
    }

    /**
     * 发送JSON实体的POST请求方法
     */
    public static void post(Context context, String url, HttpEntity entity, ResponseHandlerInterface responseHandler) {

        // The entity is sent with content type application/json, matching the entities built by
        // RequestPostJsonWrap.
        RequestClientFactory.getInstance().post(context, url, entity, "application/json", responseHandler);
    }

}
