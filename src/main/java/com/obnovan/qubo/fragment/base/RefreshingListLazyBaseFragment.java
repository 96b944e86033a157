/*
 * Defers loading for fragments that are not on screen yet, such as pager pages. loadData is called
 * from both setUserVisibleHint and onAttach, because either can come last. It starts a load only
 * when the fragment is visible and attached, and then only if the list is empty or a manual
 * refresh was requested with setManule(true).
 */
package com.obnovan.qubo.fragment.base;

import android.app.Activity;
import android.os.Handler;

public abstract class RefreshingListLazyBaseFragment extends
		RefreshingListBaseFragment {

	boolean isVisibleToUser = false;
	// 是否调用过onAttach
	boolean isOnAttach = false;
	private boolean isManule = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;

		loadData();

	}

	public void loadData() {

		// 也在屏幕上显示出来 ，第一次 或是人工刷新的时候
		if (isVisibleToUser
				&& isOnAttach
				&& (isManule() || getViewListData() == null || getViewListData()
						.size() <= 0)) {
			// A manual refresh scrolls to the top and clears the flag, so the next visibility
			// change does not reload a filled list again.
			if (isManule()) {
				moveToTop();
				setManule(false);
			}

			// The load runs 200 ms later on the current thread's looper: reset paging, show the
			// refresh spinner, then request the first page. Visibility is not checked again when
			// it runs.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					resetPageVo();
					setListViewRefreshing();
					loadListData();
				}
			}, 200);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		isOnAttach = true;
		loadData();
	}

	@Override
	public void onResume() {

		super.onResume();
		// Marks the fragment as attached again but does not call loadData; a load waits for the
		// next visibility change or attach.
		isOnAttach = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		isOnAttach = false;
	}

	public boolean isManule() {
		return isManule;
	}

	public void setManule(boolean isManule) {
		this.isManule = isManule;
	}

}
