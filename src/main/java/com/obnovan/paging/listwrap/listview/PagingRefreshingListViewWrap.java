/*
 * Wraps a PullToRefreshListView: the inner ListView is styled and handed out as the list, while
 * the outer pull-to-refresh widget is what goes into the container. A pull starts a load through
 * the delegate unless a refresh or load is already running. When loading is not allowed, the
 * indicator is closed after 200 ms instead.
 */
package com.obnovan.paging.listwrap.listview;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.obnovan.base.R;
import com.obnovan.paging.interfacePaging.PagingListViewWrapDelegate;
import com.obnovan.pulltorefresh.library.PullToRefreshBase;
import com.obnovan.pulltorefresh.library.PullToRefreshListView;

/**
 * 带下拉刷新的ListView
 */

public class PagingRefreshingListViewWrap extends PagingListViewWrapBase{

	private PullToRefreshListView refreshingListView;
	
	public PagingRefreshingListViewWrap(PagingListViewWrapDelegate pagingListViewWrapDelegate) {
		this.pagingListViewWrapDelegate=pagingListViewWrapDelegate;
	}
	
	@SuppressLint("NewApi")
	@Override
	protected ListView getConfigedListView(LayoutInflater layoutInflater) {
		
		refreshingListView = (PullToRefreshListView) layoutInflater.inflate(R.layout.common_paging_refresh_list_view, null);
		ListView resultListView = refreshingListView.getRefreshableView();
		// 0 gives a transparent cache color hint, and a divider height of 0 draws the rows without
		// separators.
		resultListView.setCacheColorHint(0);
		resultListView.setDividerHeight(0);
		
		try {
			refreshingListView.setVerticalScrollBarEnabled(false);
		} catch (Exception e) {}
		
		
		refreshingListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Guards against overlapping pulls: the indicator is closed at once and no new
				// request is made.
				if (isListViewRefreshing() || pagingListViewWrapDelegate.isListDataLoading()) {
					refreshComplete();
					return;
				}
				setListViewRefreshing();
				
				if (pagingListViewWrapDelegate.isAllowLoadListDate()) {
					pagingListViewWrapDelegate.loadListData();
				}else{
					// 不加载数据时, 延迟结束刷新状态
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if(refreshingListView!=null)
								refreshingListView.onRefreshComplete();
						}
					}, 200L);
				}
			}
		});
		
		// Callers get the inner list, whereas getAddToContainerView returns the wrapper that holds
		// it.
		return refreshingListView.getRefreshableView();
	}
	
	@Override
	public void refreshComplete() {
		super.refreshComplete();
		// Null until getConfigedListView has inflated the widget.
		if(refreshingListView!=null){
			refreshingListView.onRefreshComplete();
		}
	}
	
	@Override
	protected View getAddToContainerView(){
		return refreshingListView;
	}
	
	
}
