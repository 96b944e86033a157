/*
 * Pager adapter over views it does not create. The view itself serves as the page key, and pages
 * are attached to or detached from the container as the pager asks.
 */
package com.obnovan.qubo.utils.keyboard;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages a fixed list of already inflated views.
 */
public class EmojiPagerAdapter extends PagerAdapter {

    private List<View> mViews;

    public EmojiPagerAdapter(List<View> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // addView throws if the view still has a parent, so destroyItem must remove it before the
        // page is added again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
