/*
 * Base list fragment whose list swipes and supports refresh: it wraps the list in
 * PagingRefreshSwipeListViewWrap and enables rows so they take touches. The wrapper receives a
 * swipe offset equal to the screen width minus a dimension resource. closeAllOpenItem casts the
 * list to SwipeListView, so it assumes the wrapper built that type.
 */
package com.obnovan.qubo.fragment.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.obnovan.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.paging.listwrap.listview.PagingListViewWrapBase;
import com.obnovan.paging.listwrap.listview.PagingRefreshSwipeListViewWrap;
import com.obnovan.qubo.R;
import com.obnovan.swiperListView.fortysevendeg.swipelistview.SwipeListView;

public abstract class RefreshSwipeListBaseFragment extends ListBaseFragment {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public PagingListViewWrapBase getPagingListViewWrap(
			PagingListViewWrapDelegate pagingListViewWrapDelegate) {
		Resources re = getResources();
		DisplayMetrics metrics = re.getDisplayMetrics();
		int widths = metrics.widthPixels;
		// Offset in pixels is the screen width minus notice_center_left_swipe_offset; for example,
		// 1080 minus 120 gives 960.
		return new PagingRefreshSwipeListViewWrap(pagingListViewWrapDelegate,widths- getResources().getDimensionPixelSize(R.dimen.notice_center_left_swipe_offset));
	}

	@Override
	public boolean isCustomAdapterItemEnable(int position) {
		return true;
	}

	/**
	 * The cast throws if the list is not a SwipeListView, and the call fails if no list exists
	 * yet.
	 */
	protected void closeAllOpenItem() {
		((SwipeListView)getListView()).closeOpenedItems();
	}

}
