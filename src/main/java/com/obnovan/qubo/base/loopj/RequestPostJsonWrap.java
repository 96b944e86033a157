/*
 * Builds the JSON request body that the posting helpers send, plus the query string for picture
 * uploads. Header, pager and body maps each become a JsonObject, and generateRequestPostJson from
 * the base class joins them into one post body. generateRequestEntity then wraps that body as a
 * UTF-8 StringEntity with an application/json content type. The paged variants build the header
 * themselves from the context and token, while the map-only variant used by CommonRequestWrap
 * takes a finished header map and has no pager part.
 */
package com.obnovan.qubo.base.loopj;

import android.content.Context;

import com.google.gson.JsonObject;
import com.obnovan.buildconfig.BuildConfig;
import com.obnovan.network.androidnetwork.requestwrap.RequestPostJsonWrapBase;
import com.obnovan.network.androidnetwork.util.ChannelCode;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.utils.DeviceInfoUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public class RequestPostJsonWrap extends RequestPostJsonWrapBase {
	/**
	 * Page numbers become strings, e.g. page 2 with 20 rows per page out of 57 gives currentPage
	 * "2", pagesize "20" and totalRows "57".
	 */
	public static StringEntity generateCommonPostEntity(Context context, String requestType, String userToken,
			int curPage, int loadPageSize, int totalCount, HashMap<String, String> bodyMap) {
		HashMap<String, String> pagerMap = new HashMap<String, String>();
		pagerMap.put("currentPage", String.valueOf(curPage));// 当前页
		pagerMap.put("pagesize", String.valueOf(loadPageSize));// 每页条数
		pagerMap.put("totalRows", String.valueOf(totalCount));// 总条数
		return generateCommonPostEntity(context, requestType, userToken, pagerMap, bodyMap);
	}

	public static StringEntity generateCommonPostEntity(Context context, String requestType, String userToken,
			HashMap<String, String> pagerMap, HashMap<String, String> bodyMap) {
		JsonObject headerJson = generateCommonRequestHeader(requestType, context, userToken);
		JsonObject pagerJson = generateRequestPartJson(pagerMap);
		JsonObject bodyJson = generateRequestPartJson(bodyMap);
		JsonObject postBody = generateRequestPostJson(headerJson, bodyJson, pagerJson);
		return generateRequestEntity(postBody);
	}

	/**
	 * Unlike CommonRequestWrap's header map, this header has no mac entry and adds the token
	 * whenever it is non-empty, with no exception for any request type.
	 */
	public static JsonObject generateCommonRequestHeader(String request_type, Context context, String token) {
		JsonObject headerJson = new JsonObject();
		headerJson.addProperty("reqtype", request_type);
		headerJson.addProperty("imei", DeviceInfoUtil.getIMEI(context));
		String channelCode = ChannelCode.getChannelCode(context);
		headerJson.addProperty("src", channelCode);
		if (!StringUtil.isEmpty(token)) {
			headerJson.addProperty("token", token);
		}
		headerJson.addProperty("version", StringUtil.getVersionName(context));
		return headerJson;
	}

	public static StringEntity generateCommonPostEntity(HashMap<String, String> headerMap,
			HashMap<String, String> bodyMap) {
		JsonObject headerJson = generateRequestPartJson(headerMap);
		JsonObject bodyJson = generateRequestPartJson(bodyMap);
		JsonObject postBody = generateRequestPostJson(headerJson, bodyJson, null);
		// The full post body is printed only in builds with LOGDEBUG set.
		if (BuildConfig.LOGDEBUG) {
			System.out.println("\r\n\r\npostBody : " + postBody.toString());
		}
		return generateRequestEntity(postBody);
	}

	public static StringEntity generateRequestEntity(JsonObject postJson) {
		StringEntity stringEntity = null;
		try {
			// The JSON is serialized with toString and encoded as UTF-8 bytes.
			stringEntity = new StringEntity(postJson.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		stringEntity.setContentType(new BasicHeader("Content-Type", "application/json"));
		return stringEntity;
	}

	/**
	 * Each map entry becomes a name-value pair in map iteration order, so parameter order is not
	 * fixed; values are form-encoded as UTF-8, e.g. key "uid" with value "a b" gives "uid=a+b".
	 */
	public static String generateUploadPicRequestParams(HashMap<String, String> requestParams) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> entry : requestParams.entrySet()) {
			params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		if (BuildConfig.LOGDEBUG) {
			System.out.println("post file url : "
					+ URLEncodedUtils.format(params, "UTF-8"));
		}
		return URLEncodedUtils.format(params, "UTF-8");
	}
}
