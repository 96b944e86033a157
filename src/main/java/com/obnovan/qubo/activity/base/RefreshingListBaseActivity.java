/*
 * Base page whose list supports pull-to-refresh. It supplies a refreshing paging wrapper for the
 * delegate in place of the one ListBaseActivity would use.
 */
package com.obnovan.qubo.activity.base;

import com.obnovan.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.paging.listwrap.listview.PagingListViewWrapBase;
import com.obnovan.paging.listwrap.listview.PagingRefreshingListViewWrap;

/**
 * 带下拉刷新列表的页面
 */
public abstract class RefreshingListBaseActivity extends ListBaseActivity
{

	/**
	 * Called with the page's delegate, and returns a new wrapper on each call.
	 */
	@Override
	public PagingListViewWrapBase getPagingListViewWrap(PagingListViewWrapDelegate pagingListViewWrapDelegate)
	{
		return new PagingRefreshingListViewWrap(pagingListViewWrapDelegate);
	}

}
