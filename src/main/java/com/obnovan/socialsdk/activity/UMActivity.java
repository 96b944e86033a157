/*
 * A base activity on UMFragmentActivity that adds keyboard hiding and optional swipe-back.
 * setContentView(layout, true) wraps the inflated layout in a SwipeBackLayout, whose
 * ViewDragHelper lets the page be dragged from the left edge. On release the page settles either
 * back at 0 or off the right side. Once it settles off-screen, onSwipeBackFinishingLogic runs; by
 * default it finishes the activity, and subclasses can override it.
 */
package com.obnovan.socialsdk.activity;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * 友盟统计的Activity基类 (UMFragmentActivity), 可以从左边缘右滑关闭页面
 */
public class UMActivity extends UMFragmentActivity {

    /**
     * @param swipeBackEnabled 为true时, 从左边缘向右滑动超过三分之一宽度即关闭页面
     */
    public void setContentView(int layoutId, boolean swipeBackEnabled) {
        if (!swipeBackEnabled) {
            setContentView(layoutId);
            return;
        }
        SwipeBackLayout swipeBackLayout = new SwipeBackLayout(this);
        // The layout is inflated with the swipe layout as parent but not attached, so its root
        // gets FrameLayout layout params.
        View contentView = getLayoutInflater().inflate(layoutId, swipeBackLayout, false);
        swipeBackLayout.addView(contentView);
        // The swipe layout becomes the window content, with the page as its only child.
        setContentView(swipeBackLayout);
    }

    /**
     * 右滑关闭页面时调用, 默认直接关闭
     */
    public void onSwipeBackFinishingLogic() {
        finish();
    }

    public void hideKeyboard() {
        // With no focused view, nothing is hidden.
        View focusView = getCurrentFocus();
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * 左边缘拖动页面内容, 松手时超过三分之一宽度或向右快速滑动则滑出并关闭页面
     */
    private class SwipeBackLayout extends FrameLayout {

        private ViewDragHelper dragHelper;
        /**
         * Set once the page is committed to sliding out; after that all touches are swallowed and
         * no new edge drag can start.
         */
        private boolean isSwipedOut = false;

        public SwipeBackLayout(Context context) {
            super(context);
            // 400 dp per second, in pixels.
            final float minFlingVelocity = 400 * getResources().getDisplayMetrics().density;
            dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(View child, int pointerId) {
                    // 只从左边缘开始拖动
                    return false;
                }

                @Override
                public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                    if (getChildCount() > 0 && !isSwipedOut) {
                        // A drag starts only here, from the left edge; tryCaptureView returns
                        // false, so touches elsewhere never capture the page.
                        dragHelper.captureChildView(getChildAt(0), pointerId);
                    }
                }

                @Override
                public int getViewHorizontalDragRange(View child) {
                    // A non-zero range lets the helper treat horizontal movement as a drag.
                    return getWidth();
                }

                @Override
                public int clampViewPositionHorizontal(View child, int left, int dx) {
                    // The page stays between 0 and the full width.
                    return Math.max(0, Math.min(left, getWidth()));
                }

                @Override
                public int clampViewPositionVertical(View child, int top, int dy) {
                    return 0;
                }

                @Override
                public void onViewReleased(View releasedChild, float xvel, float yvel) {
                    // For a 1080 px width, the page slides out if its left edge is past 360 or the
                    // rightward speed exceeds minFlingVelocity.
                    if (releasedChild.getLeft() > getWidth() / 3 || xvel > minFlingVelocity) {
                        isSwipedOut = true;
                        dragHelper.settleCapturedViewAt(getWidth(), 0);
                    } else {
                        dragHelper.settleCapturedViewAt(0, 0);
                    }
                    // Starts the settle animation; computeScroll drives it frame by frame.
                    ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
                }

                @Override
                public void onViewDragStateChanged(int state) {
                    // The activity finishes only after the slide-out animation has come to rest.
                    if (state == ViewDragHelper.STATE_IDLE && isSwipedOut) {
                        onSwipeBackFinishingLogic();
                    }
                }
            });
            dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (isSwipedOut) {
                // All touches are intercepted after swipe-out, so the page content gets none while
                // it closes.
                return true;
            }
            return dragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (isSwipedOut) {
                return true;
            }
            dragHelper.processTouchEvent(event);
            // Returning true keeps the rest of the gesture coming to this layout.
            return true;
        }

        @Override
        public void computeScroll() {
            // Advances the settle animation one step per frame until it is done.
            if (dragHelper.continueSettling(true)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }
}
