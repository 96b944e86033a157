/*
 * Supplies a list loader with what one page needs: the URL, the header and body maps and the page
 * size to build the request, and parsing of the reply. It also covers a per-page cache read and
 * write, plus start and end notices and success and failure notices that carry the page number.
 */
package com.obnovan.paging.interfacePaging;

import com.obnovan.paging.vo.PagerVo;
import com.obnovan.paging.vo.ResponseBodyBase;

import java.util.HashMap;

/**
 * 列表数据加载器(LoadListDataWrap)的回调
 */
public interface ListDataLoadWrapDelegate {

	String getAppRequestServerUrl();

	HashMap<String, String> getRequestHeaderMap();

	HashMap<String, String> getRequestBodyMap();

	int getRequestPageSize();

	ResponseBodyBase getResponseBodyFromJson(String responseStr);

	boolean isListViewRefreshing();

	PagerVo getPageVo();

	void notifyLoadListStart();

	void notifyLoadListSuccess(ResponseBodyBase resultBody, int curLoadPage, boolean isCoverDate);

	void notifyLoadListFailure(int curLoadPage);

	void notifyLoadListEnd();

	String getResponseCacheData(int curPage);

	void cacheServerResponseData(String responseString, int curPage);
}
