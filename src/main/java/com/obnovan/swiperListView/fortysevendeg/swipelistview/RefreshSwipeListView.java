/*
 * Adds pull-to-refresh to the swipe list. A header row with a spinner and a label sits above the
 * first item and is hidden by a negative top padding. A mostly vertical downward drag at the top
 * of the list starts a pull, and the header grows as the finger moves. Releasing past the header
 * height switches to the refreshing state and calls the listener. New pulls are blocked until
 * onRefreshComplete() hides the header, and a pull never starts while a row is being swiped.
 */
package com.obnovan.swiperListView.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnovan.base.R;

/**
 * SwipeListView with a pull-to-refresh header: pulled down at the top past the header height and
 * released, it shows the refreshing header and calls OnRefreshListener; onRefreshComplete() hides it.
 */
public class RefreshSwipeListView extends SwipeListView {

	/**
	 * Called once for each pull released in the release state, right after the header switches to
	 * its refreshing look.
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * Apart from its initial value, state is written only by setHeaderState.
	 */
	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	/* finger distance per pixel of header shown */
	private static final float RATIO = 2.0f;
	private static final int HEADER_HEIGHT_DP = 60;

	private LinearLayout headerView;
	private ProgressBar headerProgressBar;
	private TextView headerLabel;
	/**
	 * Height of the header content in pixels, and also the pull distance needed to reach RELEASE.
	 */
	private int headerHeight;
	private int touchSlop;

	private int state = STATE_DONE;
	/**
	 * True from the move that starts a pull until its UP or CANCEL; while it is set, onTouchEvent
	 * keeps the gesture for the header.
	 */
	private boolean pulling = false;
	private float startX, startY;

	private OnRefreshListener onRefreshListener;

	public RefreshSwipeListView(Context context) {
		super(context);
		initHeader(context);
	}

	public RefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public RefreshSwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}

	private void initHeader(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = getResources().getDisplayMetrics().density;
		// Rounds dp to pixels: 60 dp at density 2.0 gives 120.5, stored as 120.
		headerHeight = (int) (HEADER_HEIGHT_DP * density + 0.5f);

		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.HORIZONTAL);
		headerView.setGravity(Gravity.CENTER);
		headerProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerView.addView(headerProgressBar);
		headerLabel = new TextView(context);
		headerLabel.setTextColor(0xff999999);
		headerLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		headerLabel.setPadding((int) (8 * density), 0, 0, 0);
		headerView.addView(headerLabel);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		// the header content is headerHeight high; a top padding of -headerHeight hides it
		headerLabel.setHeight(headerHeight);
		// Sets the hiding padding and the label before the header is added, so the header is
		// hidden from the start.
		setHeaderState(STATE_DONE);
		// Added as a non-selectable header, so it takes no clicks and counts as the list's first
		// position.
		addHeaderView(headerView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/**
	 * Until this is called, checkStartPull refuses to start new pulls.
	 */
	public void onRefreshComplete() {
		setHeaderState(STATE_DONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startX = ev.getX();
				startY = ev.getY();
				pulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Returning true takes the remaining events away from the child row, so they reach
				// onTouchEvent.
				if (checkStartPull(ev)) {
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startX = ev.getX();
				startY = ev.getY();
				pulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// On the move that starts a pull, the list gets a cancel, so a pressed row or a
				// list scroll does not carry on under the header.
				if (!pulling && checkStartPull(ev)) {
					cancelListTouch(ev);
				}
				if (pulling) {
					// Finger travel is halved by RATIO, and upward travel counts as 0. For
					// example, 250 px below startY gives 125; with headerHeight 120 the padding
					// becomes 5 and the state becomes RELEASE.
					int pullDistance = Math.round(Math.max(0, ev.getY() - startY) / RATIO);
					headerView.setPadding(0, pullDistance - headerHeight, 0, 0);
					int pullState = pullDistance >= headerHeight ? STATE_RELEASE : STATE_PULL;
					if (pullState != state) {
						setHeaderState(pullState);
					}
					// Consumes the move so the list itself does not scroll during a pull.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling) {
					pulling = false;
					// The list also gets a cancel for the ending gesture, so releasing the finger
					// fires no row click.
					cancelListTouch(ev);
					// Only a pull that ended in RELEASE starts a refresh; a shorter one hides the
					// header again.
					if (state == STATE_RELEASE) {
						setHeaderState(STATE_REFRESHING);
						if (onRefreshListener != null) {
							onRefreshListener.onRefresh();
						}
					} else {
						setHeaderState(STATE_DONE);
					}
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Starts a pull when the list is at its top and the finger moved down more than touchSlop
	 */
	private boolean checkStartPull(MotionEvent ev) {
		// Once a pull has started, it stays on for the rest of the gesture.
		if (pulling) {
			return true;
		}
		if (state == STATE_REFRESHING || isSwiping() || !isAtTop()) {
			return false;
		}
		float dy = ev.getY() - startY;
		// The finger must move down by more than touchSlop and more down than sideways. For
		// example, dy 20 with dx 30 starts no pull, leaving the gesture to a row swipe.
		if (dy > touchSlop && dy > Math.abs(ev.getX() - startX)) {
			pulling = true;
			// The pull is measured from this point, so the header does not jump by the slop
			// distance.
			startY = ev.getY();
		}
		return pulling;
	}

	private boolean isAtTop() {
		// An empty list counts as being at its top.
		if (getChildCount() == 0) {
			return true;
		}
		return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getListPaddingTop();
	}

	/**
	 * Ends the list's own press, scroll and swipe handling of the current gesture
	 */
	private void cancelListTouch(MotionEvent ev) {
		// The copy goes to SwipeListView's handling, which also ends its tracking of the touched
		// row; the real event goes on unchanged.
		MotionEvent cancelEvent = MotionEvent.obtain(ev);
		cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancelEvent);
		cancelEvent.recycle();
	}

	private void setHeaderState(int newState) {
		state = newState;
		switch (newState) {
			case STATE_DONE:
				// DONE hides the header by shifting it up by its full height.
				headerView.setPadding(0, -headerHeight, 0, 0);
				headerProgressBar.setVisibility(View.GONE);
				headerLabel.setText(R.string.pull_to_refresh_pull_label);
				break;
			case STATE_PULL:
				headerProgressBar.setVisibility(View.GONE);
				headerLabel.setText(R.string.pull_to_refresh_pull_label);
				break;
			case STATE_RELEASE:
				headerProgressBar.setVisibility(View.GONE);
				headerLabel.setText(R.string.pull_to_refresh_release_label);
				break;
			case STATE_REFRESHING:
				// REFRESHING shows the header fully open, whatever the pull distance was.
				headerView.setPadding(0, 0, 0, 0);
				headerProgressBar.setVisibility(View.VISIBLE);
				headerLabel.setText(R.string.pull_to_refresh_refreshing_label);
				break;
		}
	}
}
