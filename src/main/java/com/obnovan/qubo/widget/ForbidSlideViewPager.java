/*
 * Gates both of ViewPager's touch paths on mPagingEnabled, which starts false, while page changes
 * made in code are unaffected.
 */
package com.obnovan.qubo.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping is off until setPagingEnabled(true); setCurrentItem always works.
 */
public class ForbidSlideViewPager extends ViewPager {

    private boolean mPagingEnabled = false;

    public ForbidSlideViewPager(Context context) {
        super(context);
    }

    public ForbidSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off, && skips the ViewPager call entirely, so no drag is tracked and
        // returning false leaves the touch to children and parents.
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onTouchEvent(ev);
    }
}
