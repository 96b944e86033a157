/*
 * Builds the list used by the paging wrapper as a left-swipe list with no pull-to-refresh. Swiping
 * a row left reveals its back view, leaving leftSwipeOffSet px of the front view visible. Only one
 * row stays open at a time.
 */
package com.obnovan.paging.listwrap.listview;

import android.view.LayoutInflater;
import android.widget.ListView;

import com.obnovan.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.swiperListView.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.obnovan.swiperListView.fortysevendeg.swipelistview.SwipeListView;

/**
 * 不带下拉刷新的SwipeListView
 */

public class PagingSwipeListViewWrap extends PagingListViewWrapBase{

	private SwipeListView swipeListView;
	
	/**
	 * Passed to setOffsetLeft, so it is the px of the front view left showing when a row is open.
	 */
	private int leftSwipeOffSet;
	
	public PagingSwipeListViewWrap(PagingListViewWrapDelegate pagingListViewWrapDelegate,int leftSwipeOffSet) {
		this.pagingListViewWrapDelegate=pagingListViewWrapDelegate;
		this.leftSwipeOffSet=leftSwipeOffSet;
	}
	
	@Override
	protected ListView getConfigedListView(LayoutInflater layoutInflater) {
		swipeListView = new SwipeListView(layoutInflater.getContext());
		swipeListView.setCacheColorHint(0);
		swipeListView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
		swipeListView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
		swipeListView.setOffsetLeft(leftSwipeOffSet);
		// An animation time of 0 makes opening and closing rows jump with no visible animation.
		swipeListView.setAnimationTime(0L);
		
		swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener(){
			// 同一时间只打开一项
			private int lastOpenPosition=-1;
			@Override
			public void onOpened(int position, boolean toRight) {
				// Opening row 3 while row 1 is open closes row 1. Reopening the same row closes
				// nothing.
				if(lastOpenPosition!=-1 && lastOpenPosition!=position){
					swipeListView.closeAnimate(lastOpenPosition);
				}
				lastOpenPosition=position;
			}
		});
		
		return swipeListView;
	}
	
}
