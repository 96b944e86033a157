/*
 * Builds request JSON with Gson. generateRequestPartJson turns a string map into one part, and
 * generateRequestPostJson places the parts under the header, body and pager keys.
 */
package com.obnovan.network.androidnetwork.requestwrap;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成接口请求的 JSON：{"header":{..},"body":{..},"pager":{..}}
 */
public class RequestPostJsonWrapBase {

	public RequestPostJsonWrapBase() {
	}

	/**
	 * 把一个 map 转成 JSON 对象，值都是字符串；map 为 null 时得到空对象
	 */
	protected static JsonObject generateRequestPartJson(HashMap<String, String> partMap) {
		JsonObject partJson = new JsonObject();
		if (partMap != null) {
			for (Map.Entry<String, String> entry : partMap.entrySet()) {
				partJson.addProperty(entry.getKey(), entry.getValue());
			}
		}
		return partJson;
	}

	/**
	 * 合并 header、body、pager 为一个请求对象；pager 为 null 时不带分页
	 */
	protected static JsonObject generateRequestPostJson(JsonObject headerJson, JsonObject bodyJson,
			JsonObject pagerJson) {
		JsonObject postJson = new JsonObject();
		// Gson stores a null header or body as JSON null, while a null pager leaves its key out.
		postJson.add("header", headerJson);
		postJson.add("body", bodyJson);
		if (pagerJson != null) {
			postJson.add("pager", pagerJson);
		}
		return postJson;
	}
}
