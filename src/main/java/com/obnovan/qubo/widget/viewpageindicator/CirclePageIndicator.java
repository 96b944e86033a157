/*
 * Draws one plain dot per page of a bound ViewPager and one filled dot for the current page.
 * setViewPager registers this view as the pager's page-change listener. onPageScrolled and
 * onPageSelected update mCurrentPage, mPageOffset and mSnapPage, redraw, and then forward each
 * callback to the listener set with setOnPageChangeListener. The page count is read from the
 * adapter at every measure and draw, so notifyDataSetChanged is needed after the count changes so
 * the view is measured again.
 */
package com.obnovan.qubo.widget.viewpageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of the bound ViewPager; the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	/**
	 * 3 dp, set in init.
	 */
	private float mRadius;
	/**
	 * 6 dp between the edges of neighbouring dots.
	 */
	private float mGap;
	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	/**
	 * The page to the left of the scroll position; adding mPageOffset gives the fractional
	 * position.
	 */
	private int mCurrentPage;
	/**
	 * The last selected page, used by snap mode.
	 */
	private int mSnapPage;
	private float mPageOffset;
	private boolean mSnap;

	public CirclePageIndicator(Context context) {
		super(context);
		init();
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		mGap = 6 * density;
		mPaintPage.setStyle(Paint.Style.FILL);
		mPaintPage.setColor(0xFFD8D8D8);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(0xFF8A8A8A);
	}

	/**
	 * With snap on, the filled dot jumps when a page is selected instead of following the drag.
	 */
	public void setSnap(boolean snap) {
		mSnap = snap;
		invalidate();
	}

	private int getCount() {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		// Nothing is drawn without a pager and an adapter.
		if (count == 0) {
			return;
		}
		float step = 2 * mRadius + mGap;
		// At density 3 with 4 pages: radius 9 and gap 18 give step 36 and rowWidth 72 + 54 = 126.
		float rowWidth = count * 2 * mRadius + (count - 1) * mGap;
		int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// left is the centre of the first dot, with the row centred in the content area.
		float left = getPaddingLeft() + (contentWidth - rowWidth) / 2f + mRadius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, mPaintPage);
		}
		// Without snap, page 1 at offset 0.5 puts the fill 1.5 steps along, halfway between the
		// second and third dots.
		float fillX = mSnap ? mSnapPage * step : (mCurrentPage + mPageOffset) * step;
		canvas.drawCircle(left + fillX, cy, mRadius, mPaintFill);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
				+ Math.max(0, count - 1) * mGap + 1);
		// The height is one dot plus a gap above and below it.
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 2 * mGap + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again does nothing, which avoids registering twice.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			// Unhooks this view from the previous pager.
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		mCurrentPage = mSnapPage = mViewPager.getCurrentItem();
		mPageOffset = 0;
		// Remeasure, because the width depends on the page count.
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Needs a pager that is already bound.
		mViewPager.setCurrentItem(item);
		mCurrentPage = mSnapPage = item;
		invalidate();
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// While a drag is under way without snap, mCurrentPage stays under the control of
		// onPageScrolled; otherwise the fill jumps to the selected page.
		if (mSnap || mPageOffset == 0) {
			mCurrentPage = position;
		}
		mSnapPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
