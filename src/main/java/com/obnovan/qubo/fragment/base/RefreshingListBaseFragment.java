package com.obnovan.qubo.fragment.base;

import com.obnovan.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.paging.listwrap.listview.PagingListViewWrapBase;
import com.obnovan.paging.listwrap.listview.PagingRefreshingListViewWrap;

/**
 * 带下拉刷新列表的fragment
 */
public abstract class RefreshingListBaseFragment extends ListBaseFragment {

	@Override
	public PagingListViewWrapBase getPagingListViewWrap(
			PagingListViewWrapDelegate pagingListViewWrapDelegate) {
		return new PagingRefreshingListViewWrap(pagingListViewWrapDelegate);
	}

}
