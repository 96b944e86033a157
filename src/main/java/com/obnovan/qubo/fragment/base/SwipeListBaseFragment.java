/*
 * Base list fragment whose rows swipe: it wraps the list in PagingSwipeListViewWrap and enables
 * rows so they take touches. The wrapper receives a swipe offset equal to the screen width minus
 * the notice_center_left_swipe_offset dimension. closeAllOpenItem casts the list to SwipeListView,
 * so it relies on the wrapper having created that type.
 */
package com.obnovan.qubo.fragment.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.obnovan.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.paging.listwrap.listview.PagingListViewWrapBase;
import com.obnovan.paging.listwrap.listview.PagingSwipeListViewWrap;
import com.obnovan.qubo.R;
import com.obnovan.swiperListView.fortysevendeg.swipelistview.SwipeListView;

public abstract class SwipeListBaseFragment extends ListBaseFragment {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public PagingListViewWrapBase getPagingListViewWrap(
			PagingListViewWrapDelegate pagingListViewWrapDelegate) {
		Resources re = getResources();
		DisplayMetrics metrics = re.getDisplayMetrics();
		int widths = metrics.widthPixels;
		// For example, a 720-pixel-wide screen and an 80-pixel dimension give an offset of 640
		// pixels.
		return new PagingSwipeListViewWrap(pagingListViewWrapDelegate,widths- getResources().getDimensionPixelSize(R.dimen.notice_center_left_swipe_offset));
	}

	@Override
	public boolean isCustomAdapterItemEnable(int position) {
		return true;
	}

	/**
	 * The cast throws if the list is not a SwipeListView.
	 */
	protected void closeAllOpenItem() {
		((SwipeListView)getListView()).closeOpenedItems();
	}

}
