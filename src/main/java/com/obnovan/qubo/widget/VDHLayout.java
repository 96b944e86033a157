/*
 * Frame layout that lets the user fling two stacked children, a back view and a front view found
 * by id, off either side using ViewDragHelper. A child is captured by touching it or by dragging
 * from the left edge, and it moves freely on both axes. On release, the child slides off screen if
 * its horizontal speed exceeds half the back view's width; otherwise it settles back to the spot
 * recorded at the last layout. Half a second after each fling-off, ICallJump callbacks release the
 * top or bottom video and, once the front has gone, request a jump.
 */
package com.obnovan.qubo.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.qubo.R;

/**
 * Description 实现拖拽效果
 */
public class VDHLayout extends FrameLayout {
    protected static final String TAG = "VDHLayout";
    private View mAutoBackViewBack;
    private View mAutoBackViewFront;
    /**
     * Resting positions recorded in onLayout, used as settle-back targets: index 0 is the back
     * view and index 1 the front view.
     */
    private Point[] mAutoBackOriginPos = new Point[2];
    private ViewDragHelper mDragger;
    /**
     * Direction of the most recent fling-off, true when the view was released moving left.
     */
    private boolean leftRemove = true;
    /**
     * Width of the back view from the last layout; half of it is the fling-speed threshold, and it
     * also sets the slide-off distance.
     */
    private int leftValue;
    private ICallJump mCallJump;
    /**
     * Becomes true in the delayed step after the front view is flung off; from then on, each
     * fling-off leads to releseBottomVideo and callJump.
     */
    public boolean hasRemove = false;

    public ICallJump getCallJump() {
        return mCallJump;
    }

    public void setCallJump(ICallJump mCallJump) {
        this.mCallJump = mCallJump;
    }

    public interface ICallJump {
        public void callJump();

        public void releseBottomVideo();
        public void releseTopVideo();
    }

    public VDHLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAutoBackOriginPos[0] = new Point();
        mAutoBackOriginPos[1] = new Point();
        mDragger = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the two anchor views can be dragged; touches on any other child are not
                // captured by the helper.
                return child == getmAutoBackViewBack() || child == getmAutoBackViewFront();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {

                // Positions are returned unclamped here and in the vertical callback, so a
                // captured view can be dragged anywhere, even past the layout's bounds.
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return top;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (releasedChild == getmAutoBackViewFront()) {
                    LogApp.e(TAG, "xvel : " + xvel + " yvel : " + yvel);
                    // Example: a 600 px wide back view gives a threshold of 300, so a release at
                    // xvel -450 flings left, while one at 200 settles back. Before the back view
                    // has been laid out, leftValue is 0, so any nonzero horizontal speed flings.
                    if (Math.abs(xvel) > (leftValue) / 2) {
                        if (xvel < 0) {
                            leftRemove = true;
                        } else {
                            leftRemove = false;
                        }
                        removeMenu(releasedChild, leftRemove, (int) yvel);
                    } else {
                        // Invalidating after settleCapturedViewAt starts the computeScroll loop
                        // that animates the view back.
                        mDragger.settleCapturedViewAt(mAutoBackOriginPos[1].x, mAutoBackOriginPos[1].y);
                    }
                    invalidate();
                } else if (releasedChild == getmAutoBackViewBack()) {
                    LogApp.e(TAG, "xvel : " + xvel + " yvel : " + yvel);
                    if (Math.abs(xvel) > (leftValue) / 2) {
                        if (xvel < 0) {
                            leftRemove = true;
                        } else {
                            leftRemove = false;
                        }
                        removeMenu(releasedChild, leftRemove, (int) yvel);
                    } else {
                        mDragger.settleCapturedViewAt(mAutoBackOriginPos[0].x, mAutoBackOriginPos[0].y);
                    }
                    invalidate();
                }
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                // The second capture replaces the first, so a left-edge drag ends up moving the
                // front view.
                mDragger.captureChildView(getmAutoBackViewBack(), pointerId);
                mDragger.captureChildView(getmAutoBackViewFront(), pointerId);
            }
        });
        //注册左边界可拉动，会触发onEdgeDragStarted消息
        mDragger.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * Slides the released view to x = -(leftValue + 350) or leftValue + 350 in this layout's
     * coordinates, with finalTop as the target top. Example: a 600 px back view gives -950 or 950.
     * It then schedules the callbacks.
     */
    public void removeMenu(final View releasedChild, boolean leftRemove, int finalTop) {
        if (mDragger != null) {
            if (leftRemove) {
                if (mDragger.smoothSlideViewTo(releasedChild, -leftValue - 350, finalTop)) {
                    ViewCompat.postInvalidateOnAnimation(VDHLayout.this);
                }
            } else {
                if (mDragger.smoothSlideViewTo(releasedChild, leftValue + 350, finalTop)) {
                    ViewCompat.postInvalidateOnAnimation(VDHLayout.this);
                }
            }
            // Runs 500 ms later on the looper of the calling thread. hasRemove is read before it
            // is set, so the front's own fling-off, like any earlier one, still calls
            // releseTopVideo. Only later fling-offs reach releseBottomVideo and callJump.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(hasRemove && (mCallJump !=null)){
                        mCallJump.releseBottomVideo();
                        mCallJump.callJump();
                    }else if (mCallJump != null) {
                        mCallJump.releseTopVideo();
                    }

                    if (releasedChild == getmAutoBackViewFront()) {
                        hasRemove = true;
                    }
                }
            }, 500);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final boolean shouldIntercept = mDragger.shouldInterceptTouchEvent(ev);
        return shouldIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragger.processTouchEvent(event);
        // Always consumes the event, so the helper keeps receiving the rest of the gesture once it
        // has started.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the settling or sliding view one step; invalidating requests
        // another frame until the animation finishes.
        if (mDragger.continueSettling(true)) {
            invalidate();
        }
    }

    /**
     * 在构造函数里面执行的话，view里面的所有元素包括自己的大小都是0
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each layout pass refreshes the settle-back targets and leftValue from the anchors'
        // laid-out positions; an anchor that was never found is skipped.
        super.onLayout(changed, l, t, r, b);
        if (mAutoBackViewBack != null) {
            leftValue = mAutoBackViewBack.getWidth();
            mAutoBackOriginPos[0].x = mAutoBackViewBack.getLeft();
            mAutoBackOriginPos[0].y = mAutoBackViewBack.getTop();
        }
        if (mAutoBackViewFront != null) {
            mAutoBackOriginPos[1].x = mAutoBackViewFront.getLeft();
            mAutoBackOriginPos[1].y = mAutoBackViewFront.getTop();
        }
    }

    /**
     * 初始化子控件
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The anchors are looked up once inflation finishes; if an id is absent, the field stays
        // null, capture never matches it, and onLayout skips it.
        mAutoBackViewBack = this.findViewById(R.id.layout_anchor_botton);
        mAutoBackViewFront = this.findViewById(R.id.layout_anchor_top);
    }

    public View getmAutoBackViewBack() {
        return mAutoBackViewBack;
    }

    public View getmAutoBackViewFront() {
        return mAutoBackViewFront;
    }
}
