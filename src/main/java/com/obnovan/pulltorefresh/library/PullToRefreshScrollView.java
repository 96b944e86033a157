/*
 * Pull-to-refresh wrapper whose child is a ScrollView built from this view's layout attributes.
 * Pulling is allowed only while the scroll view is at scroll position 0.
 */
package com.obnovan.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可下拉刷新的ScrollView, 布局里写在它下面的子视图放进ScrollView
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context, attrs);
		// Clears the android:id copied from the attributes so only the outer view has it.
		scrollView.setId(View.NO_ID);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPull() {
		// Any downward scroll, even 1 px, blocks pulling until the content is back at the top.
		return getRefreshableView().getScrollY() == 0;
	}
}
