/*
 * A vertical LinearLayout that puts a header above its top edge, then a child view built by the
 * subclass. While the child is at its top, a downward drag is intercepted and the whole layout
 * scrolls by half the finger distance, which reveals the header. Releasing once the header is
 * fully shown starts refreshing: the layout animates to hold the header open and the listener is
 * called. onRefreshComplete animates it back to 0. isRefreshing blocks further pulls until then.
 * Subclasses supply the child and the test for whether it is at its top.
 */
package com.obnovan.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnovan.base.R;

/**
 * 下拉刷新控件: 可刷新的视图在顶部时下拉, 超过头部高度松手后进入刷新状态并回调OnRefreshListener,
 * onRefreshComplete()后收起头部
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		/** 不能下拉刷新 */
		DISABLED,
		/** 从顶部下拉刷新 */
		PULL_FROM_START
	}

	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(final PullToRefreshBase<V> refreshView);
	}

	/* 手指移动距离与头部露出距离之比 */
	private static final float FRICTION = 2.0f;
	/**
	 * Duration of every animated scroll, both when holding the header open and when closing it.
	 */
	private static final int SMOOTH_SCROLL_DURATION_MS = 200;
	private static final int HEADER_HEIGHT_DP = 60;

	private T refreshableView;
	private HeaderLayout headerLayout;
	private int headerHeight;
	private int touchSlop;

	private Mode mode = Mode.PULL_FROM_START;
	private boolean isRefreshing = false;
	private boolean isBeingDragged = false;
	private float initialX, initialY;

	private OnRefreshListener<T> onRefreshListener;
	private ValueAnimator scrollAnimator;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * 生成可刷新的视图, attrs是布局里写给本控件的属性
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 可刷新的视图是否已在顶部, 可以开始下拉
	 */
	protected abstract boolean isReadyForPull();

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60dp rounded to px. At a density of 3 this is 180 px, which is both the header height
		// and the pull needed to refresh.
		headerHeight = (int) (HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);

		// 头部在顶部之外, 下拉时整体向下滚动露出头部
		headerLayout = new HeaderLayout(context);
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// The negative margin puts the header just above the visible area. A negative scrollY
		// brings it into view.
		headerParams.topMargin = -headerHeight;
		// super.addView is used because this class's addView sends children into the refreshable
		// view.
		super.addView(headerLayout, -1, headerParams);

		refreshableView = createRefreshableView(context, attrs);
		// Zero height with weight 1 makes the child fill all the height left in the layout.
		super.addView(refreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	/**
	 * 布局里写在本控件下的子视图加到可刷新的视图里
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Children declared under this view in a layout are placed inside the refreshable view. If
		// that view cannot hold children, this throws.
		if (refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final boolean isRefreshing() {
		return isRefreshing;
	}

	/**
	 * 显示刷新中的头部并回调OnRefreshListener
	 */
	public final void setRefreshing() {
		if (!isRefreshing) {
			startRefreshing();
		}
	}

	/**
	 * 结束刷新, 收起头部
	 */
	public final void onRefreshComplete() {
		if (isRefreshing) {
			isRefreshing = false;
			headerLayout.setState(HeaderLayout.STATE_PULL);
			smoothScrollTo(0);
		}
	}

	private boolean isPullEnabled() {
		return mode != Mode.DISABLED && !isRefreshing;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, or with pulling disabled, touches always go straight to the child.
		if (!isPullEnabled()) {
			isBeingDragged = false;
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				initialX = ev.getX();
				initialY = ev.getY();
				isBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				checkStartDrag(ev);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isBeingDragged = false;
				break;
		}
		// Once a drag starts, returning true takes the rest of the gesture from the child and
		// sends it to onTouchEvent.
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isPullEnabled()) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				initialX = ev.getX();
				initialY = ev.getY();
				isBeingDragged = false;
				// A down event only arrives here if no child took it. Returning true when the
				// child is at its top keeps the later move events coming.
				return isReadyForPull();
			case MotionEvent.ACTION_MOVE:
				checkStartDrag(ev);
				if (isBeingDragged) {
					// Example: a finger 240 px below where the drag began reveals 120 px of
					// header. Moving above that point reveals nothing.
					int pullDistance = Math.round(Math.max(0, ev.getY() - initialY) / FRICTION);
					scrollTo(0, -pullDistance);
					headerLayout.setState(pullDistance >= headerHeight ? HeaderLayout.STATE_RELEASE : HeaderLayout.STATE_PULL);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isBeingDragged) {
					isBeingDragged = false;
					// Refreshing needs a listener. Without one, even a full pull closes again.
					if (-getScrollY() >= headerHeight && onRefreshListener != null) {
						startRefreshing();
					} else {
						headerLayout.setState(HeaderLayout.STATE_PULL);
						smoothScrollTo(0);
					}
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * 在顶部且向下移动超过touchSlop时开始下拉; 不在顶部时跟着手指更新起点
	 */
	private void checkStartDrag(MotionEvent ev) {
		if (isBeingDragged) {
			return;
		}
		if (!isReadyForPull()) {
			// While the child is not at its top, the start point follows the finger. The slop is
			// then measured from where the child reached its top.
			initialX = ev.getX();
			initialY = ev.getY();
			return;
		}
		float dy = ev.getY() - initialY;
		float dx = ev.getX() - initialX;
		// The move must pass the touch slop and be more vertical than horizontal, so sideways
		// swipes stay with the child.
		if (dy > touchSlop && dy > Math.abs(dx)) {
			isBeingDragged = true;
			// Restarting the distance here keeps the header from jumping open by the slop already
			// moved.
			initialY = ev.getY();
		}
	}

	private void startRefreshing() {
		isRefreshing = true;
		headerLayout.setState(HeaderLayout.STATE_REFRESHING);
		// The header is held open at full height before the listener runs. A listener that
		// finishes at once still gets a proper close from onRefreshComplete.
		smoothScrollTo(-headerHeight);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	private void smoothScrollTo(int scrollY) {
		if (scrollAnimator != null) {
			// Cancels any running open or close so two animations never drive scrollY at once.
			scrollAnimator.cancel();
		}
		if (getScrollY() == scrollY) {
			return;
		}
		scrollAnimator = ValueAnimator.ofInt(getScrollY(), scrollY);
		scrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
		scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		scrollAnimator.start();
	}

	/**
	 * 下拉头部: 进度圈和提示文字
	 */
	private static class HeaderLayout extends LinearLayout {

		static final int STATE_PULL = 0;
		static final int STATE_RELEASE = 1;
		static final int STATE_REFRESHING = 2;

		private ProgressBar progressBar;
		private TextView labelView;
		/**
		 * Starts at -1 so the constructor's setState(STATE_PULL) is not skipped by the equality
		 * check.
		 */
		private int state = -1;

		HeaderLayout(Context context) {
			super(context);
			setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER);
			progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			addView(progressBar);
			labelView = new TextView(context);
			labelView.setTextColor(0xff999999);
			labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			labelView.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
			addView(labelView);
			setState(STATE_PULL);
		}

		void setState(int newState) {
			// Move events call this on every frame. Skipping repeats avoids resetting the same
			// text and visibility each time.
			if (state == newState) {
				return;
			}
			state = newState;
			switch (newState) {
				case STATE_PULL:
					progressBar.setVisibility(View.GONE);
					labelView.setText(R.string.pull_to_refresh_pull_label);
					break;
				case STATE_RELEASE:
					progressBar.setVisibility(View.GONE);
					labelView.setText(R.string.pull_to_refresh_release_label);
					break;
				case STATE_REFRESHING:
					progressBar.setVisibility(View.VISIBLE);
					labelView.setText(R.string.pull_to_refresh_refreshing_label);
					break;
			}
		}
	}
}
