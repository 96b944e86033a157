/*
 * Turns each row's front view into a sideways slider. Touching a row records it. A mostly
 * horizontal drag past the touch slop takes the gesture from the list and moves the front view's
 * translationX. On release, the view snaps open or closed by distance or fling speed. Which rows
 * are open, and to which side, is kept in two sparse arrays keyed by list position; layoutChildren
 * reapplies these offsets to recycled rows, and any adapter change clears them. The same
 * trackSwipe runs from both intercept and touch handling, so swipes also work over clickable
 * children.
 */
package com.obnovan.swiperListView.fortysevendeg.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obnovan.base.R;

/**
 * ListView whose rows hold a front view (id front) over a back view; the front view can be swiped
 * sideways to reveal the back view, and swiped or closed back again.
 */
public class SwipeListView extends ListView {

	/** Use the list's own mode (returned by SwipeListViewListener.onChangeSwipeMode) */
	public static final int SWIPE_MODE_DEFAULT = -1;
	/**
	 * Sets the directions a row may be dragged open; NONE turns swiping off, and the mode is read
	 * once per gesture in startGesture.
	 */
	public static final int SWIPE_MODE_NONE = 0;
	public static final int SWIPE_MODE_BOTH = 1;
	public static final int SWIPE_MODE_RIGHT = 2;
	public static final int SWIPE_MODE_LEFT = 3;

	/** Swiping reveals the back view */
	public static final int SWIPE_ACTION_REVEAL = 0;

	private int swipeMode = SWIPE_MODE_BOTH;
	private int swipeActionLeft = SWIPE_ACTION_REVEAL;
	/**
	 * Pixels of the front view left showing when a row is opened to the left; right openings
	 * always slide the full width.
	 */
	private float offsetLeft = 0;
	/**
	 * Length of the snap in ms; at 0 or less the view moves at once.
	 */
	private long animationTime;
	private int swipeFrontView = R.id.front;

	private SwipeListViewListener swipeListViewListener;

	/* opened rows, and whether each was opened to the right */
	private SparseBooleanArray openedItems = new SparseBooleanArray();
	/**
	 * Both arrays are keyed by list position, header rows included, and hold only rows that are
	 * open.
	 */
	private SparseBooleanArray openedToRight = new SparseBooleanArray();

	private int touchSlop;
	private int minFlingVelocity;

	/* the gesture in progress */
	private int downPosition = INVALID_POSITION;
	private View downFrontView;
	/**
	 * The mode for this gesture, after the listener's override.
	 */
	private int currentSwipeMode;
	private float downX, downY;
	/**
	 * Front view offset at touch down; drags are measured from it.
	 */
	private float startTranslationX;
	private boolean swiping = false;
	private VelocityTracker velocityTracker;

	/**
	 * Any data change drops every open mark and reports onListChanged.
	 */
	private DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetOpenedItems();
		}

		@Override
		public void onInvalidated() {
			resetOpenedItems();
		}
	};
	/**
	 * Kept so the observer can be removed from the old adapter when a new one is set.
	 */
	private ListAdapter observedAdapter;

	public SwipeListView(Context context) {
		super(context);
		init(context);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		animationTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	public void setSwipeListViewListener(SwipeListViewListener swipeListViewListener) {
		this.swipeListViewListener = swipeListViewListener;
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	/**
	 * Only SWIPE_ACTION_REVEAL is supported
	 */
	public void setSwipeActionLeft(int swipeActionLeft) {
		this.swipeActionLeft = swipeActionLeft;
	}

	/**
	 * @param offsetLeft width of the front view left on screen when a row is opened to the left
	 */
	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (observedAdapter != null) {
			observedAdapter.unregisterDataSetObserver(dataSetObserver);
		}
		super.setAdapter(adapter);
		observedAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		// Also reports onListChanged, including when the adapter is set to null.
		resetOpenedItems();
	}

	private void resetOpenedItems() {
		openedItems.clear();
		openedToRight.clear();
		if (swipeListViewListener != null) {
			swipeListViewListener.onListChanged();
		}
	}

	/**
	 * Closes the row at position (a ListView position) with the animation
	 */
	public void closeAnimate(int position) {
		// A row that is not open is left alone and reports nothing.
		if (!openedItems.get(position)) {
			return;
		}
		// A row has a view only while it is on screen. Otherwise the mark is dropped and onClosed
		// is sent without animation, and layoutChildren shows the row closed when it scrolls back.
		View child = getChildAt(position - getFirstVisiblePosition());
		View frontView = child != null ? child.findViewById(swipeFrontView) : null;
		if (frontView != null) {
			animateFrontView(position, frontView, 0);
		} else {
			boolean fromRight = openedToRight.get(position);
			openedItems.delete(position);
			openedToRight.delete(position);
			if (swipeListViewListener != null) {
				swipeListViewListener.onClosed(position, fromRight);
			}
		}
	}

	public void closeOpenedItems() {
		// Positions are copied first because closeAnimate removes entries from openedItems during
		// the loop.
		int[] positions = new int[openedItems.size()];
		for (int i = 0; i < positions.length; i++) {
			positions[i] = openedItems.keyAt(i);
		}
		for (int position : positions) {
			closeAnimate(position);
		}
	}

	/**
	 * Whether a row is being swiped by the user now
	 */
	protected boolean isSwiping() {
		return swiping;
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// recycled rows take the offset of the row they now show
		int firstPosition = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			View frontView = getChildAt(i).findViewById(swipeFrontView);
			// The row being dragged keeps the finger's offset.
			if (frontView != null && frontView != downFrontView) {
				int position = firstPosition + i;
				// For example, a row open to the left in a 1080 px list with offsetLeft 200 gets
				// -880; a row that is not open gets 0.
				frontView.setTranslationX(openedItems.get(position) ? getOpenedTranslationX(openedToRight.get(position)) : 0);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (trackSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (trackSwipe(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * @return true when the event belongs to a row swipe
	 */
	private boolean trackSwipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startGesture(ev);
				return false;
			case MotionEvent.ACTION_MOVE:
				if (downFrontView == null) {
					return false;
				}
				velocityTracker.addMovement(ev);
				// Raw screen coordinates are used for the whole gesture.
				float dx = ev.getRawX() - downX;
				if (!swiping) {
					float dy = ev.getRawY() - downY;
					// A swipe starts only when horizontal travel is larger than both touchSlop and
					// vertical travel and the clamp lets the row move that way; otherwise the list
					// keeps the gesture.
					if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy) || !canMove(dx)) {
						return false;
					}
					swiping = true;
					boolean openToRight = dx > 0;
					// Measuring from here drops the slop distance, so the row does not jump when
					// the swipe starts.
					downX = ev.getRawX();
					dx = 0;
					if (getParent() != null) {
						// Stops parent views from intercepting the rest of the gesture.
						getParent().requestDisallowInterceptTouchEvent(true);
					}
					// stop the list's own press and scroll handling of this gesture
					MotionEvent cancelEvent = MotionEvent.obtain(ev);
					cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancelEvent);
					cancelEvent.recycle();
					if (swipeListViewListener != null) {
						// Dragging an open row is reported as the start of a close; dragging a
						// closed row is reported as the start of an open, with its direction.
						if (openedItems.get(downPosition)) {
							swipeListViewListener.onStartClose(downPosition, openedToRight.get(downPosition));
						} else {
							swipeListViewListener.onStartOpen(downPosition, swipeActionLeft, openToRight);
						}
					}
				}
				// For example, in BOTH mode on a 1080 px list with offsetLeft 200, the view is
				// held between -880 and 1080.
				float translationX = clampTranslationX(startTranslationX + dx);
				downFrontView.setTranslationX(translationX);
				if (swipeListViewListener != null) {
					swipeListViewListener.onMove(downPosition, translationX);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!swiping) {
					endGesture();
					return false;
				}
				velocityTracker.addMovement(ev);
				// Velocity is in pixels per second, and a cancel counts as no fling.
				velocityTracker.computeCurrentVelocity(1000);
				float velocityX = ev.getActionMasked() == MotionEvent.ACTION_UP ? velocityTracker.getXVelocity() : 0;
				float currentX = downFrontView.getTranslationX();
				float targetX = 0;
				// The row snaps open if it is past half the open offset, or if it was flung that
				// way fast enough; otherwise it closes. With an open-left offset of -880, a
				// release at -500 opens (it is beyond -440), and a release at -300 opens only on a
				// leftward fling faster than minFlingVelocity.
				if (currentX < 0) {
					float openX = getOpenedTranslationX(false);
					if (currentX < openX / 2 || velocityX < -minFlingVelocity) {
						targetX = openX;
					}
				} else if (currentX > 0) {
					float openX = getOpenedTranslationX(true);
					if (currentX > openX / 2 || velocityX > minFlingVelocity) {
						targetX = openX;
					}
				}
				animateFrontView(downPosition, downFrontView, targetX);
				// endGesture runs after animateFrontView, which still needs downPosition and
				// downFrontView.
				endGesture();
				return true;
		}
		// Other actions, such as extra pointers, count as swipe events only while a swipe is under
		// way.
		return swiping;
	}

	private void startGesture(MotionEvent ev) {
		// Clears whatever a previous gesture left behind, so a new touch never reuses it.
		endGesture();
		if (!isEnabled()) {
			return;
		}
		// The position counts header rows; a row without a front view is never swiped.
		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		if (position == INVALID_POSITION) {
			return;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		View frontView = child != null ? child.findViewById(swipeFrontView) : null;
		if (frontView == null) {
			return;
		}
		currentSwipeMode = swipeMode;
		if (swipeListViewListener != null) {
			int changeSwipeMode = swipeListViewListener.onChangeSwipeMode(swipeMode);
			// A negative result, such as SWIPE_MODE_DEFAULT, keeps the list's mode.
			if (changeSwipeMode >= 0) {
				currentSwipeMode = changeSwipeMode;
			}
		}
		if (currentSwipeMode == SWIPE_MODE_NONE) {
			return;
		}
		downPosition = position;
		downFrontView = frontView;
		downX = ev.getRawX();
		downY = ev.getRawY();
		startTranslationX = frontView.getTranslationX();
		// A new tracker is obtained for each gesture and recycled in endGesture.
		velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
	}

	private void endGesture() {
		swiping = false;
		downFrontView = null;
		downPosition = INVALID_POSITION;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * Returns false when the clamp leaves the view where it started. For example, a closed row in
	 * RIGHT mode dragged left stays at 0, so no swipe starts and the list can scroll.
	 */
	private boolean canMove(float dx) {
		float translationX = clampTranslationX(startTranslationX + dx);
		return translationX != startTranslationX;
	}

	private float clampTranslationX(float translationX) {
		float min = (currentSwipeMode == SWIPE_MODE_BOTH || currentSwipeMode == SWIPE_MODE_LEFT) ? getOpenedTranslationX(false) : 0;
		float max = (currentSwipeMode == SWIPE_MODE_BOTH || currentSwipeMode == SWIPE_MODE_RIGHT) ? getOpenedTranslationX(true) : 0;
		// an opened row can always be closed
		min = Math.min(min, startTranslationX);
		// For example, in LEFT mode a row open to the right starts at the list width; max becomes
		// that width, so the row can still be dragged back to 0.
		max = Math.max(max, startTranslationX);
		return Math.max(min, Math.min(max, translationX));
	}

	private float getOpenedTranslationX(boolean toRight) {
		// Right openings slide the full list width; left openings stop offsetLeft short of it.
		return toRight ? getWidth() : -(getWidth() - offsetLeft);
	}

	/**
	 * Moves the front view of the row at position to targetX (0 = closed) and reports the change
	 */
	private void animateFrontView(int position, View frontView, float targetX) {
		if (animationTime > 0) {
			// This starts the animation; the open state below changes at once, not when the
			// animation ends.
			frontView.animate().translationX(targetX).setDuration(animationTime);
		} else {
			frontView.setTranslationX(targetX);
		}
		boolean wasOpened = openedItems.get(position);
		boolean wasRight = openedToRight.get(position);
		if (targetX != 0) {
			boolean toRight = targetX > 0;
			openedItems.put(position, true);
			openedToRight.put(position, toRight);
			// onOpened fires only for a new opening or a change of side, not for a snap back to
			// the same side.
			if ((!wasOpened || wasRight != toRight) && swipeListViewListener != null) {
				swipeListViewListener.onOpened(position, toRight);
			}
		} else if (wasOpened) {
			openedItems.delete(position);
			openedToRight.delete(position);
			if (swipeListViewListener != null) {
				swipeListViewListener.onClosed(position, wasRight);
			}
		}
	}
}
