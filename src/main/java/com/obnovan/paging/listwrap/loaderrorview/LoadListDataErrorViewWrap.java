/*
 * Builds the tip views shown in place of the list when the first page fails or comes back empty.
 * It hands each view to a delegate, which decides where it goes. On failure, a tapped tip builds a
 * centred spinner and passes it back through addFirstPageReloadingView. The delegate then starts
 * the reload.
 */
package com.obnovan.paging.listwrap.loaderrorview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnovan.base.R;

/**
 * 第一页数据加载失败或为空时, 代替列表显示的视图
 */

public class LoadListDataErrorViewWrap {

	/**
	 * Implemented by the list owner. Each method receives a ready-made view to show in place of
	 * the list.
	 */
	public interface LoadListDataErrorViewWrapDelegate {

		/** 第一页加载失败的视图 */
		void addLoadFirstPageDataFailureView(View errorView);

		/** 点击重新加载后的加载中视图, 加入后开始重新加载 */
		void addFirstPageReloadingView(View loadingView);

		/** 数据为空的视图 */
		void addEmptyView(View emptyView);
	}

	private LoadListDataErrorViewWrapDelegate loadListDataErrorViewWrapDelegate;

	public LoadListDataErrorViewWrap(LoadListDataErrorViewWrapDelegate loadListDataErrorViewWrapDelegate) {
		this.loadListDataErrorViewWrapDelegate = loadListDataErrorViewWrapDelegate;
	}

	/**
	 * 第一页加载失败: 显示点击重新加载, 点击后显示加载中并重新加载
	 */
	public void setLoadFirstPageDataFailureView(final Context context, LayoutInflater inflater) {
		// The inflater argument is not used here. The tip view is built in code from the given
		// context.
		TextView errorView = createTipView(context, context.getString(R.string.common_paging_click_reload_tip));
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new spinner view is built on every tap, so repeated taps hand the delegate a
				// fresh view each time.
				FrameLayout loadingView = new FrameLayout(context);
				loadingView.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				loadListDataErrorViewWrapDelegate.addFirstPageReloadingView(loadingView);
			}
		});
		loadListDataErrorViewWrapDelegate.addLoadFirstPageDataFailureView(errorView);
	}

	/**
	 * 第一页没有数据: 显示空页面提示
	 */
	public void setLoadDataResponseEmptyView(LayoutInflater inflater, String emptyTip) {
		// The empty-state tip uses the inflater's context and the caller's text, with the same
		// style as the failure tip.
		loadListDataErrorViewWrapDelegate.addEmptyView(createTipView(inflater.getContext(), emptyTip));
	}

	/**
	 * Shared style for both tips: centred grey text at 15sp.
	 */
	private TextView createTipView(Context context, String tip) {
		TextView tipView = new TextView(context);
		tipView.setText(tip);
		tipView.setGravity(Gravity.CENTER);
		tipView.setTextColor(0xff999999);
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		return tipView;
	}
}
