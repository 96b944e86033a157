/*
 * Claims each gesture from its parents as soon as the finger goes down, so an enclosing scrolling
 * parent cannot take over the drag.
 */
package com.obnovan.qubo.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView that keeps the touch from its parent (list or pager) once pressed; the caller's
 * scroll listener hands it back at either end of the list.
 */
public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asks only on ACTION_DOWN, once per gesture; a view with no parent skips the call, and
        // every event still goes through RecyclerView's normal handling.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
