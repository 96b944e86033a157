/*
 * Gathers in one interface what a page supplies for a paged list. The Custom-named methods match
 * those of PagingListViewWrapDelegate and ListDataLoadWrapDelegate by signature: request building
 * and parsing, the per-page cache, and the adapter's counts, types and views.
 * getPagingListViewWrap returns the list wrapper, given the delegate it calls back.
 */
package com.obnovan.paging.interfacePaging;

import android.view.View;
import android.view.ViewGroup;

import com.obnovan.paging.listwrap.listview.PagingListViewWrapBase;
import com.obnovan.paging.vo.PagerVo;
import com.obnovan.paging.vo.ResponseBodyBase;

import java.util.HashMap;
import java.util.List;

/**
 * 通用分页列表的回调, 由使用列表的页面实现
 */
public interface CommonPagingListDelegate {

	PagingListViewWrapBase getPagingListViewWrap(PagingListViewWrapDelegate pagingListViewWrapDelegate);

	ViewGroup getContainerView();

	void addCustomListViewToContainer(View listView);

	String getCustomRequestType();

	String getCustomAppRequestServerUrl();

	HashMap<String, String> getCustomRequestHeaderMap();

	HashMap<String, String> getCustomRequestBodyMap();

	int getCustomRequestPageSize();

	ResponseBodyBase getCustomResponseBodyFromJson(String responseStr);

	PagerVo getPageVo();

	List getViewListData();

	void addAll(ResponseBodyBase resultBody);

	int getCustomListCount();

	int getCustomListViewItemType(int position);

	int getCustomListViewTypeCount();

	boolean isCustomAdapterItemEnable(int position);

	View getCustomCovertView(int position, View convertView, ViewGroup parent);

	void initCustomCovertView(View convertView, int position);

	View getCustomEmptyFooterView();

	String getCustomResponseCacheData(int curPage);

	/**
	 * Pairs with getCustomResponseCacheData: raw response text stored and read back by page
	 * number.
	 */
	void cacheCustomServerResponseData(String responseString, int curPage);

	boolean isShowEmpty();

	String getEmptyString();

	boolean ifNeedDataWhenListEmpty();

	boolean ifShowNoMoreView();

	boolean isAllowLoadListDate();

	boolean isUserListCache();

	boolean isCustomLoadMoreData();
}
