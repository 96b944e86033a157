/*
 * Builds the JSON bodies and form strings sent to the server. The paged overload turns page
 * number, page size and total count into a pager map and delegates to the map overload. That
 * overload builds a header object, turns the pager and body maps into JSON parts, and joins the
 * three with the inherited helpers. It then wraps the result as a UTF-8 entity marked
 * application/json. generateUploadPicRequestParams instead URL-encodes a map as form parameters.
 */
package com.obnovan.uploadPicuture.base.loopj;

import android.content.Context;

import com.google.gson.JsonObject;
import com.obnovan.network.androidnetwork.requestwrap.RequestPostJsonWrapBase;
import com.obnovan.network.androidnetwork.util.ChannelCode;
import com.obnovan.network.androidnetwork.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public class RequestPostJsonWrap extends RequestPostJsonWrapBase {

    /**
     * 生成带有分页信息的统一JSON Requqest Entity
     */
    public static StringEntity generateCommonPostEntity(Context context, String request_type, String token, int curPage,
                                                        int loadPageSize, int totalCount, HashMap<String, String> bodyMap) {

        // Numbers are stored as strings because the part maps hold only String values; for page 2
        // of 20 rows out of 95, the map holds "2", "20" and "95".
        HashMap<String, String> pagerMap = new HashMap<String, String>();
        pagerMap.put("currentPage", String.valueOf(curPage));
        pagerMap.put("pagesize", String.valueOf(loadPageSize));
        pagerMap.put("totalRows", String.valueOf(totalCount));
        return generateCommonPostEntity(context, request_type, token, pagerMap, bodyMap);

    }

    /**
     * 生成固定JSON格式POST Entity方法
     *
     * @param pagerMap 分页的信息
     * @param bodyMap  POST实体
     */
    public static StringEntity generateCommonPostEntity(Context context, String request_type, String token,
                                                        HashMap<String, String> pagerMap, HashMap<String, String> bodyMap) {

        JsonObject rootObj;

        JsonObject headerJsonObj = generateCommonRequestHeader(request_type, context, token);
        JsonObject pagerJsonObj = generateRequestPartJson(pagerMap);
        JsonObject bodyJsonObj = generateRequestPartJson(bodyMap);
        rootObj = generateRequestPostJson(headerJsonObj, bodyJsonObj, pagerJsonObj);
        return generateRequestEntity(rootObj);

    }


    /**
     * The header carries the request type, the device IMEI, the channel code and the app version
     * taken from the context. The token key is left out entirely when StringUtil.isEmpty reports
     * the token empty, rather than being sent blank.
     */
    private static JsonObject generateCommonRequestHeader(String request_type, Context context, String token) {
        JsonObject headerJsonObj = new JsonObject();

        headerJsonObj.addProperty("reqtype", request_type);
        headerJsonObj.addProperty("imei", StringUtil.getIMEI(context));
        String src = ChannelCode.getChannelCode(context);
        headerJsonObj.addProperty("src", src);
        if (!StringUtil.isEmpty(token)) {
            headerJsonObj.addProperty("token", token);
        }
        headerJsonObj.addProperty("version", StringUtil.getVersionName(context));

        return headerJsonObj;
    }

    private static StringEntity generateRequestEntity(JsonObject obj) {
        StringEntity entity = null;
        try {
            // The JSON text is encoded as UTF-8 bytes, and the content type is set separately
            // below because this constructor marks the entity as text/plain.
            entity = new StringEntity(obj.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        entity.setContentType(new BasicHeader("Content-Type", "application/json"));

        return entity;
    }

    /**
     * 生成上传图片的请求参数字符串
     */
    public static String generateUploadPicRequestParams(HashMap<String, String> hashMap) {
        String params = null;
        ArrayList<BasicNameValuePair> requestParams = new ArrayList<BasicNameValuePair>();

        // Pairs follow the HashMap's iteration order, so the parameter order in the output is not
        // the order in which keys were put. format escapes keys and values with UTF-8 form
        // encoding and joins them with &.
        for (Map.Entry<String, String> element : hashMap.entrySet()) {
            BasicNameValuePair basicPair = new BasicNameValuePair(element.getKey(), element.getValue());
            requestParams.add(basicPair);
        }
        params = URLEncodedUtils.format(requestParams, "UTF-8");
        return params;
    }
}
