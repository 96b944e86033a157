/*
 * Pull-to-refresh wrapper whose child is a ListView built from this view's layout attributes.
 * Pulling is allowed when the list shows its first row fully at the top, or has no children.
 */
package com.obnovan.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可下拉刷新的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// Replaces the android:id copied from the attributes with the platform's standard list id,
		// so the outer and inner views do not share one id.
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected boolean isReadyForPull() {
		ListView listView = getRefreshableView();
		if (listView.getChildCount() == 0) {
			// An empty list, or one not laid out yet, has no child to check, so it always counts
			// as at its top.
			return true;
		}
		View firstChild = listView.getChildAt(0);
		return listView.getFirstVisiblePosition() == 0 && firstChild.getTop() >= listView.getPaddingTop();
	}
}
