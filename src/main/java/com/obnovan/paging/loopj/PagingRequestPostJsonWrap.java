/*
 * Builds the JSON POST body for paged list requests. The first generateCommonPostEntity turns page
 * number, page size and total count into a string map of pager fields, then hands it to the
 * map-based overload. That overload converts the header, pager and data maps into JSON objects
 * with inherited helpers and joins them into one post object. It logs the object when debug
 * logging is on and wraps it as a UTF-8 StringEntity.
 */
package com.obnovan.paging.loopj;

import com.google.gson.JsonObject;
import com.obnovan.buildconfig.BuildConfig;
import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.requestwrap.RequestPostJsonWrapBase;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;

public class PagingRequestPostJsonWrap extends RequestPostJsonWrapBase {
	
	public PagingRequestPostJsonWrap() {
		super();
	}
	
	public static StringEntity generateCommonPostEntity(HashMap<String, String> requstHeaderMap,int curPage,int loadPageSize,int totalCount,HashMap<String, String> requestDataMap){
		HashMap<String,String> requestPagerMap = new HashMap<String, String>();
		// Every value is sent as a string: curPage 2, loadPageSize 20 and totalCount 0 give "2",
		// "20" and "0" under these three keys.
		requestPagerMap.put("currentPage", String.valueOf(curPage));
		requestPagerMap.put("pagesize", String.valueOf(loadPageSize));
		requestPagerMap.put("totalRows", String.valueOf(totalCount));
		return generateCommonPostEntity(requstHeaderMap, requestPagerMap, requestDataMap);
	}
	//根据header和body生成分页请求时的requestJson
	public static StringEntity generateCommonPostEntity(HashMap<String, String> requstHeaderMap,HashMap<String, String> requestPagerMap,HashMap<String, String> requestDataMap){
		JsonObject requestHeaderJson = generateRequestPartJson(requstHeaderMap);
		JsonObject requestPagerJson = generateRequestPartJson(requestPagerMap);
		JsonObject requestBodyJson = generateRequestPartJson(requestDataMap);
		// The body part is passed before the pager part here, although the pager map is built
		// first above.
		JsonObject postJson = generateRequestPostJson(requestHeaderJson, requestBodyJson,requestPagerJson);
		
		if(BuildConfig.LOGDEBUG)LogApp.i("loadListData_post:", postJson.toString());
		StringEntity entity = generateRequestEntity(postJson);
		return entity;
	}
	
	private static StringEntity generateRequestEntity(JsonObject postJson){
		StringEntity entity = null;
		try {
			entity = new StringEntity(postJson.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The content type is set on the entity after construction, so the request is marked as
		// JSON even though StringEntity is given only a charset.
		entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,"application/json"));
		return entity;
	}
}
