/*
 * Drops clicks that come within MIN_CLICK_DELAY_TIME of the last accepted click and passes the
 * rest to onClickLimit.
 */
package com.obnovan.utils;

import android.view.View;

/**
 * 防止连续点击：距上次响应不足 MIN_CLICK_DELAY_TIME 的点击被忽略
 */
public abstract class OnClickLimitListener implements View.OnClickListener {

	public static final int MIN_CLICK_DELAY_TIME = 1000;

	private long lastClickTime;

	public abstract void onClickLimit(View v);

	@Override
	public void onClick(View v) {
		long currentTime = System.currentTimeMillis();
		// lastClickTime starts at 0, so the first click passes. With clicks at 1000, 1500 and 2000
		// ms, the second is dropped and the third passes, because the window counts from the last
		// accepted click.
		if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			onClickLimit(v);
		}
	}
}
