/*
 * A ListView whose header holds a picture that stretches while the user drags down at the top of
 * the list and springs back on release. dispatchTouchEvent sees every event before the list does.
 * ACTION_DOWN records the start point and the picture's current height, ACTION_MOVE grows or
 * shrinks mPullHeight by half the finger movement while the list is at its top, and ACTION_UP or
 * ACTION_CANCEL hands over to release, which may call the listener and animates the picture back.
 * During a pull the list is sent a synthetic cancel so it neither scrolls nor clicks, and it gets
 * a synthetic down when the pull ends mid-gesture.
 */
package com.obnovan.qubo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * ListView with a picture header: pulling down at the top stretches the picture, and releasing
 * it far enough calls onReflash before it springs back. The picture and the views given to
 * addCustonHeaderView share one list header, so the first list item sits at position 1.
 */
public class PullToZoomListView extends ListView {

    public interface ReflashListener {
        public void onReflash();
    }

    /**
     * Finger movement is halved before it changes the picture height: a 100 px drag adds 50 px.
     */
    private static final float PULL_RATIO = 0.5f;

    private LinearLayout mHeaderContainer;
    private ImageViewTopCrop mHeaderView;
    private int mHeaderHeight;
    /**
     * Kept as a float so half-pixel steps add up across moves; it equals mHeaderHeight whenever
     * the picture is at rest.
     */
    private float mPullHeight;
    /**
     * Y of the previous event, used to get the per-move delta dy.
     */
    private float mLastY;
    /**
     * True once the picture is taller than its rest height in the current gesture; while it is
     * set, moves are consumed here and the list gets none.
     */
    private boolean mPulling;
    private ValueAnimator mResetAnimator;
    private ReflashListener mReflashListener;

    public PullToZoomListView(Context context) {
        super(context);
        init(context);
    }

    public PullToZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The picture keeps a 16:9 box of the screen width until it is pulled.
        mHeaderHeight = context.getResources().getDisplayMetrics().widthPixels * 9 / 16;
        mPullHeight = mHeaderHeight;

        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        // Wrap-content height lets the container grow with the picture and with any custom header
        // views added below it.
        mHeaderContainer.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mHeaderView = new ImageViewTopCrop(context);
        mHeaderContainer.addView(mHeaderView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
        // This container is the list's only header, so a first visible position of 0 means the
        // container is showing.
        addHeaderView(mHeaderContainer);
    }

    public void setRelfashlistener(ReflashListener listener) {
        mReflashListener = listener;
    }

    /**
     * The zooming picture at the top of the header.
     */
    public ImageViewTopCrop getHeaderView() {
        return mHeaderView;
    }

    /**
     * Adds a view below the picture, inside the same list header.
     */
    public void addCustonHeaderView(View view) {
        mHeaderContainer.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private boolean isAtTop() {
        // The list is at the top only when the header is the first visible row and its top has not
        // scrolled above the top padding; a header that is partly scrolled off never starts a
        // pull.
        return getFirstVisiblePosition() == 0 && mHeaderContainer.getTop() >= getPaddingTop();
    }

    private void setPictureHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderView.getLayoutParams();
        // Skips setLayoutParams, and the relayout it causes, when the height is unchanged, for
        // example while the pull is held at either clamp limit.
        if (params.height != height) {
            params.height = height;
            mHeaderView.setLayoutParams(params);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            if (mResetAnimator != null && mResetAnimator.isRunning()) {
                mResetAnimator.cancel();
            }
            mLastY = ev.getY();
            mPullHeight = mHeaderView.getLayoutParams().height;
            mPulling = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float y = ev.getY();
            float dy = y - mLastY;
            mLastY = y;
            // Moving down at the top starts or extends a pull; moving up matters only while the
            // picture is already stretched.
            if (isAtTop() && (dy > 0 || mPullHeight > mHeaderHeight)) {
                // Clamped between the rest height and twice that. With rest 540: at 600 a dy of 40
                // gives 620, at 1070 it gives 1090 capped to 1080, and moving up never takes the
                // height below 540.
                mPullHeight = Math.max(mHeaderHeight, Math.min(mHeaderHeight * 2, mPullHeight + dy * PULL_RATIO));
                setPictureHeight((int) mPullHeight);
                if (mPullHeight > mHeaderHeight) {
                    if (!mPulling) {
                        // The list stops tracking this gesture (no item press or click).
                        mPulling = true;
                        // A copy of the current event with only the action changed, so the list
                        // sees the cancel at the finger's real position.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Consumes the move so the list does not also scroll while the picture
                    // stretches.
                    return true;
                } else if (mPulling) {
                    // Pushed back to the normal size: the list scrolls again from here.
                    mPulling = false;
                    // The list's last event was the synthetic cancel, so it needs a fresh down at
                    // the current point before it will take moves again.
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    super.dispatchTouchEvent(down);
                    down.recycle();
                    return true;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Only a release that ends a real pull in this gesture may trigger a refresh.
            if (mPulling) {
                mPulling = false;
                release(true);
                return true;
            }
            if (mPullHeight > mHeaderHeight) {
                // A spring-back cut short by this touch is finished without refreshing.
                release(false);
            }
            break;
        }
        // All other events, and any move the pull did not use, reach the list unchanged.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A pull beyond a quarter of the picture height refreshes; the picture then shrinks back.
     */
    private void release(boolean canRefresh) {
        // With rest 540, a refresh needs more than 135 px of extra height, i.e. mPullHeight above
        // 675. The listener runs before the spring-back starts.
        if (canRefresh && mPullHeight - mHeaderHeight > mHeaderHeight / 4f && mReflashListener != null) {
            mReflashListener.onReflash();
        }
        // Animates from the current height back to rest over 200 ms, setting the picture height on
        // every frame.
        mResetAnimator = ValueAnimator.ofInt((int) mPullHeight, mHeaderHeight);
        mResetAnimator.setDuration(200);
        mResetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPictureHeight((Integer) animation.getAnimatedValue());
            }
        });
        mResetAnimator.start();
        // mPullHeight returns to rest at once while the picture is still animating; the next
        // ACTION_DOWN reads the real height from the layout params instead.
        mPullHeight = mHeaderHeight;
    }
}
