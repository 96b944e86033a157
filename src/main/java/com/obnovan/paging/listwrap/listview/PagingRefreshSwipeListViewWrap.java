/*
 * Wraps a pull-to-refresh RefreshSwipeListView whose rows can be swiped open to a fixed left
 * offset. A pull starts a load through the delegate only when no refresh or load is already
 * running. The swipe listener keeps at most one row open at a time. refreshComplete ends both the
 * base refreshing state and the widget's indicator.
 */
package com.obnovan.paging.listwrap.listview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.obnovan.base.R;
import com.obnovan.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.swiperListView.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.obnovan.swiperListView.fortysevendeg.swipelistview.RefreshSwipeListView;

/**
 * 带下拉刷新的SwipeListView
 */

public class PagingRefreshSwipeListViewWrap extends PagingListViewWrapBase{

	private RefreshSwipeListView swipeListView;
	
	private int leftSwipeOffSet;
	
	public PagingRefreshSwipeListViewWrap(PagingListViewWrapDelegate pagingListViewWrapDelegate,int leftSwipeOffSet) {
		this.pagingListViewWrapDelegate=pagingListViewWrapDelegate;
		this.leftSwipeOffSet=leftSwipeOffSet;
	}
	
	@Override
	protected ListView getConfigedListView(LayoutInflater layoutInflater) {
		swipeListView = (RefreshSwipeListView)layoutInflater.inflate(R.layout.common_paging_swipe_list_view, null);
		swipeListView.setSwipeMode(3);
        swipeListView.setSwipeActionLeft(0);
        swipeListView.setOffsetLeft(leftSwipeOffSet);
        swipeListView.setAnimationTime(0L);
        
        swipeListView.setonRefreshListener(new RefreshSwipeListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {

				// A second pull during a running refresh or load just closes the indicator instead
				// of issuing another request.
				if (isListViewRefreshing() || pagingListViewWrapDelegate.isListDataLoading()) {
					refreshComplete();
					return;
				}
				setListViewRefreshing();
				
				if (pagingListViewWrapDelegate.isAllowLoadListDate()) {
					pagingListViewWrapDelegate.loadListData();
				}
			}
		});
        swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener(){
        	// -1 means that no row has been opened yet.
        	private int lastOpenPosition=-1;
			@Override
			public void onOpened(int position, boolean toRight) {
				// Opening row 5 while row 2 is open animates row 2 closed and records 5; reopening
				// the same row closes nothing.
				if(lastOpenPosition!=-1 && lastOpenPosition!=position){
					swipeListView.closeAnimate(lastOpenPosition);
				}
				lastOpenPosition=position;
			}
        });
        
        return swipeListView;
	}
	
	@Override
	public void refreshComplete() {
		super.refreshComplete();
		// Null until getConfigedListView has inflated the view.
		if(swipeListView!=null){
			swipeListView.onRefreshComplete();
		}
	}
	
	@Override
	protected View getAddToContainerView(){
		return listView;
	}
	
	
}
