/*
 * Pull-to-refresh wrapper whose child is a GridView built from this view's layout attributes.
 * Pulling is allowed when the grid shows its first item fully at the top, or has no children.
 */
package com.obnovan.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 可下拉刷新的GridView
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context, attrs);
		// The grid is built with this view's attributes, so it would take the same android:id.
		// Clearing it keeps the id only on the outer view.
		gridView.setId(View.NO_ID);
		return gridView;
	}

	@Override
	protected boolean isReadyForPull() {
		GridView gridView = getRefreshableView();
		if (gridView.getChildCount() == 0) {
			return true;
		}
		View firstChild = gridView.getChildAt(0);
		// True only when position 0 is shown and its top is not above the top padding. A
		// half-scrolled first row does not count.
		return gridView.getFirstVisiblePosition() == 0 && firstChild.getTop() >= gridView.getPaddingTop();
	}
}
