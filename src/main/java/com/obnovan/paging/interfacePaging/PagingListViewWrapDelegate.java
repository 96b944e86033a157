/*
 * What PagingListViewWrapBase asks of its owner: the adapter's count, types, enabled state and
 * views, and the container. isListDataLoading, loadListData and isAllowLoadListDate gate reloads
 * and next-page loads.
 */
package com.obnovan.paging.interfacePaging;

import android.view.View;
import android.view.ViewGroup;

/**
 * 列表视图封装(PagingListViewWrapBase)的回调
 */
public interface PagingListViewWrapDelegate {

	boolean isListDataLoading();

	void loadListData();

	void addListViewToContainer(View listView);

	ViewGroup getContainerView();

	int getListCount();

	int getListViewItemType(int position);

	int getListViewTypeCount();

	boolean isAdapterItemEnable(int position);

	View getCovertView(int position, View convertView, ViewGroup parent);

	void initCovertView(View convertView, int position);

	View getEmptyFooterView();

	boolean ifShowNoMoreView();

	boolean isAllowLoadListDate();

	boolean isUserListCache();

	boolean isCustomLoadMoreData();
}
