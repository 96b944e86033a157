/*
 * Posts a paged list request body to the URL the list gives, with a JSON content type. It sets a
 * 30-second timeout on the request client first.
 */
package com.obnovan.paging.loopj;

import android.content.Context;

import com.obnovan.network.androidnetwork.requestwrap.RequestClientFactory;
import com.obnovan.network.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;

/**
 * 分页列表的请求：把 JSON 实体 POST 到列表给出的接口地址（即 RequestClient 的数据接口）
 */
public class PagingRequestClient {

	public static void post(Context context, String url, HttpEntity entity, ResponseHandlerInterface responseHandler) {
		// 30 * 1000 ms, set again before every post.
		RequestClientFactory.getInstance().setTimeout(30 * 1000);
		RequestClientFactory.getInstance().post(context, url, entity, "application/json", responseHandler);
	}
}
