/*
 * Builds and keeps the ListView of a paged page. The subclass makes the ListView, and
 * PagingListViewWrapDelegate supplies counts, views and loading. The wrapper keeps one footer at a
 * time: loading, no more, reload or empty. While the loading footer shows, binding the last item
 * calls loadNextPage, which waits for layout and for any refresh or load to end before asking the
 * delegate to load. updateListView must run before the footer methods, which use listView.
 */
package com.obnovan.paging.listwrap.listview;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnovan.base.R;
import com.obnovan.paging.interfacePaging.PagingListViewWrapDelegate;

/**
 * 分页列表视图的封装: 列表, adapter, 底部的加载中/没有更多/重新加载/空视图, 以及刷新状态
 */

public abstract class PagingListViewWrapBase {

	private static final String LIST_HEADER_VIEW_TAG = "common_paging_list_header_view";

	protected PagingListViewWrapDelegate pagingListViewWrapDelegate;
	protected ListView listView;

	private BaseAdapter listAdapter;
	/**
	 * Set while a pull refresh runs; loadNextPage holds back until it clears.
	 */
	private boolean isListViewRefreshing = false;
	/* 当前列表底部的视图 */
	private View footerView;
	/* 底部是加载中视图时, 列表滑到最后一项会加载下一页 */
	private boolean isFooterLoading = false;
	/**
	 * getView binds the last item again on every layout; this flag keeps those calls from posting
	 * more than one next-page check at a time.
	 */
	private boolean isNextPageLoadPending = false;

	/**
	 * 生成并配置列表
	 */
	protected abstract ListView getConfigedListView(LayoutInflater layoutInflater);

	/**
	 * 加入页面容器的视图, 默认就是列表本身
	 */
	protected View getAddToContainerView() {
		return listView;
	}

	public ListView getListView() {
		return listView;
	}

	public BaseAdapter getListAdapter() {
		return listAdapter;
	}

	public boolean isListViewRefreshing() {
		return isListViewRefreshing;
	}

	public void setListViewRefreshing() {
		isListViewRefreshing = true;
	}

	public void refreshComplete() {
		isListViewRefreshing = false;
	}

	/**
	 * 延迟结束刷新状态
	 */
	public void setDelayRefreshingFinish() {
		// new Handler() binds to the calling thread's Looper, so call this on a looper thread such
		// as the main one.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshComplete();
			}
		}, 200L);
	}

	public String getListHeaderViewTag() {
		return LIST_HEADER_VIEW_TAG;
	}

	/**
	 * 页面加到列表上, 以getListHeaderViewTag()为tag的头部视图
	 */
	public View getListHeaderView() {
		if (listView == null) {
			return null;
		}
		ListAdapter adapter = listView.getAdapter();
		// Once headers or footers exist, the ListView wraps the adapter, and getView for a header
		// position returns that header view itself, so its tag can be compared.
		if (adapter instanceof HeaderViewListAdapter) {
			HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) adapter;
			for (int i = 0; i < headerAdapter.getHeadersCount(); i++) {
				View headerView = headerAdapter.getView(i, null, listView);
				if (LIST_HEADER_VIEW_TAG.equals(headerView.getTag())) {
					return headerView;
				}
			}
			return null;
		}
		return listView.findViewWithTag(LIST_HEADER_VIEW_TAG);
	}

	/**
	 * 第一次调用时生成列表并加入容器; 列表被错误/空视图替换后再加回容器; 然后刷新列表
	 */
	public void updateListView(LayoutInflater inflater, boolean isLoadFail) {
		if (listView == null) {
			listView = getConfigedListView(inflater);
			// 设置adapter前先加一个底部视图, 之后才可以随时增删头部和底部视图
			View placeholder = new View(inflater.getContext());
			// The placeholder is not selectable and is removed right after setAdapter, so the list
			// starts with no footer but keeps the wrapping adapter.
			listView.addFooterView(placeholder, null, false);
			pagingListViewWrapDelegate.addListViewToContainer(getAddToContainerView());
			listAdapter = new PagingListAdapter();
			listView.setAdapter(listAdapter);
			listView.removeFooterView(placeholder);
		} else if (getAddToContainerView().getParent() == null) {
			pagingListViewWrapDelegate.addListViewToContainer(getAddToContainerView());
		}
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示加载中的底部视图, 或去掉底部视图
	 */
	public void setFooterLoadingView(boolean isShow) {
		if (isShow) {
			Context context = listView.getContext();
			LinearLayout loadingView = new LinearLayout(context);
			loadingView.setOrientation(LinearLayout.HORIZONTAL);
			loadingView.setGravity(Gravity.CENTER);
			loadingView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dip(context, 48)));
			ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			loadingView.addView(progressBar);
			TextView tipView = createTipView(context, context.getString(R.string.common_paging_loading_tip));
			tipView.setPadding(dip(context, 8), 0, 0, 0);
			loadingView.addView(tipView);
			setFooterView(loadingView);
			// Must follow setFooterView, which clears the flag; only this footer lets the last
			// item start the next page.
			isFooterLoading = true;
		} else {
			setFooterView(null);
		}
	}

	public void setFooterNoMoreView(LayoutInflater inflater) {
		Context context = listView.getContext();
		setFooterView(createFooterTipView(context, context.getString(R.string.common_paging_no_more_tip)));
	}

	/**
	 * 当前页加载失败, 底部显示点击重新加载
	 */
	public void setFooterLoadCurPageView(LayoutInflater inflater, String tip) {
		if (listView == null) {
			// A first page that fails before any list exists still gets a list to hold the reload
			// footer.
			updateListView(inflater, true);
		}
		TextView reloadView = createFooterTipView(listView.getContext(), tip);
		reloadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click during a load does nothing. Otherwise the loading footer goes up first,
				// so reaching the end afterwards can load the next page again.
				if (!pagingListViewWrapDelegate.isListDataLoading()) {
					setFooterLoadingView(true);
					pagingListViewWrapDelegate.loadListData();
				}
			}
		});
		setFooterView(reloadView);
	}

	/**
	 * 列表无数据时, 底部显示页面给的空视图
	 */
	public void setFooterEmptyView(LayoutInflater inflater) {
		// The delegate may return null, which just removes the current footer.
		setFooterView(pagingListViewWrapDelegate.getEmptyFooterView());
	}

	private void setFooterView(View view) {
		if (footerView != null) {
			// The old footer is removed before the new one is added, so at most one footer is ever
			// attached, and none is selectable.
			listView.removeFooterView(footerView);
		}
		footerView = view;
		isFooterLoading = false;
		if (view != null) {
			listView.addFooterView(view, null, false);
		}
	}

	/**
	 * 最后一项显示出来后加载下一页; 正在加载或刷新时稍后再看
	 */
	private void loadNextPage() {
		if (isNextPageLoadPending) {
			return;
		}
		isNextPageLoadPending = true;
		// Posted so the check runs after the current layout, when getLastVisiblePosition is up to
		// date.
		listView.post(new Runnable() {
			@Override
			public void run() {
				// Positions count headers: with one header and 20 items, the last item is at 20.
				int lastPosition = listView.getHeaderViewsCount() + listAdapter.getCount() - 1;
				// The attempt is dropped when the footer changed or the last item scrolled away;
				// the next bind of the last item starts over.
				if (!isFooterLoading || listView.getLastVisiblePosition() < lastPosition) {
					isNextPageLoadPending = false;
					return;
				}
				if (isListViewRefreshing || pagingListViewWrapDelegate.isListDataLoading()) {
					// Re-checks every 300 ms, so the load starts once the refresh or the current
					// load ends, unless the checks above drop it first.
					listView.postDelayed(this, 300L);
					return;
				}
				isNextPageLoadPending = false;
				if (pagingListViewWrapDelegate.isAllowLoadListDate()) {
					pagingListViewWrapDelegate.loadListData();
				}
			}
		});
	}

	private TextView createFooterTipView(Context context, String tip) {
		TextView tipView = createTipView(context, tip);
		tipView.setGravity(Gravity.CENTER);
		tipView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dip(context, 48)));
		return tipView;
	}

	private TextView createTipView(Context context, String tip) {
		TextView tipView = new TextView(context);
		tipView.setText(tip);
		tipView.setTextColor(0xff999999);
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		return tipView;
	}

	private int dip(Context context, int dp) {
		// Rounds to the nearest pixel: 48 dp at density 1.5 gives 72 px, and 8 dp at density
		// 1.3125 gives 10.5, which rounds to 11.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private class PagingListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pagingListViewWrapDelegate.getListCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return pagingListViewWrapDelegate.getListViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return pagingListViewWrapDelegate.getListViewItemType(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			// False makes the ListView ask isEnabled for each position, so the delegate decides
			// which rows respond to clicks.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return pagingListViewWrapDelegate.isAdapterItemEnable(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = pagingListViewWrapDelegate.getCovertView(position, convertView, parent);
			pagingListViewWrapDelegate.initCovertView(view, position);
			// 最后一项显示出来时加载下一页
			if (isFooterLoading && position == getCount() - 1) {
				loadNextPage();
			}
			return view;
		}
	}
}
