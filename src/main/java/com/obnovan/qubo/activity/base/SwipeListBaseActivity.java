/*
 * Variant of ListBaseActivity whose list rows can be swiped: it supplies a PagingSwipeListViewWrap
 * instead of the base class's null wrap and marks every adapter item as enabled.
 */
package com.obnovan.qubo.activity.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.obnovan.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.paging.listwrap.listview.PagingListViewWrapBase;
import com.obnovan.paging.listwrap.listview.PagingSwipeListViewWrap;
import com.obnovan.qubo.R;
import com.obnovan.swiperListView.fortysevendeg.swipelistview.SwipeListView;

public abstract class SwipeListBaseActivity extends ListBaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

	}

	@Override
	public PagingListViewWrapBase getPagingListViewWrap(PagingListViewWrapDelegate pagingListViewWrapDelegate)
	{
		DisplayMetrics metrics;
		Resources re ;
		re = this.getResources();
		metrics = re.getDisplayMetrics();
		int widths = metrics.widthPixels;

		// The swipe offset is the screen width minus the notice_center_left_swipe_offset
		// dimension; on a screen 1080 pixels wide with a 200-pixel dimension, the wrap receives
		// 880.
		return new PagingSwipeListViewWrap(pagingListViewWrapDelegate,
				widths - getResources().getDimensionPixelSize(R.dimen.notice_center_left_swipe_offset));
	}

	@Override
	public boolean isCustomAdapterItemEnable(int position)
	{
		return true;
	}

	/**
	 * The cast holds only when getListView returns a SwipeListView.
	 */
	protected void closeAllOpenItem()
	{
		((SwipeListView) getListView()).closeOpenedItems();
	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

	@Override
	public void onPause()
	{
		super.onPause();

	}

}
