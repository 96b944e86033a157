/*
 * Contract for a page indicator: it listens to a ViewPager's page changes, attaches at a start
 * page, and forwards events to another listener.
 */
package com.obnovan.qubo.widget.viewpageindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

	public void setViewPager(ViewPager view);

	public void setViewPager(ViewPager view, int initialPosition);

	public void setCurrentItem(int item);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	public void notifyDataSetChanged();

}
