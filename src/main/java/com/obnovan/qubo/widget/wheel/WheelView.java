package com.obnovan.qubo.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.obnovan.qubo.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows visibleItems adapter views, the current one in the middle; drag and
 * fling scroll it, and it always settles on an item.
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int DEFAULT_ITEM_HEIGHT_DP = 36;
	private static final int SCROLL_DURATION = 400;
	private static final int[] SHADOWS_COLORS = new int[] { 0xEEFFFFFF, 0x00FFFFFF };

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean isCyclic = false;

	private int itemHeight = 0;
	/** Offset of the current item from the centre, px; positive moves the items down */
	private int scrollingOffset;
	private boolean isScrollingPerformed;
	private boolean isAnimating;

	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	private int lastScrollY;

	/** Holds the item views while they are measured and drawn; never attached */
	private final FrameLayout itemsParent;
	/** Item views reused per drawn slot */
	private View[] slotViews = new View[0];
	private final Paint linePaint = new Paint();
	private final GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
	private final GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			itemHeight = 0;
			slotViews = new View[0];
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsParent = new FrameLayout(context);
		scroller = new Scroller(context, new DecelerateInterpolator());
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				if (!scroller.isFinished()) {
					scroller.forceFinished(true);
					isAnimating = false;
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				isAnimating = true;
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int height = getItemHeight();
				int distance = (int) e.getY() - getHeight() / 2;
				int items = (distance > 0 ? distance + height / 2 : distance - height / 2) / height;
				int index = currentItem + items;
				if (isCyclic) {
					index = wrap(index);
				}
				if (isValidItemIndex(index)) {
					for (OnWheelClickedListener listener : clickingListeners) {
						listener.onItemClicked(WheelView.this, index);
					}
				}
				return true;
			}
		});
		linePaint.setColor(0xFFB0B0B0);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		dataObserver.onChanged();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public boolean isCyclic() {
		return isCyclic;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Selects index; animated scrolls there, otherwise the wheel jumps and tells the changing
	 * listeners at once. Out of range indexes wrap on a cyclic wheel and are ignored otherwise.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (isCyclic) {
			index = wrap(index);
		} else if (index < 0 || index >= count) {
			return;
		}
		if (index == currentItem) {
			return;
		}
		if (animated) {
			int itemsToScroll = index - currentItem;
			if (isCyclic) {
				// take the shorter way round
				if (itemsToScroll > count / 2) {
					itemsToScroll -= count;
				} else if (itemsToScroll < -count / 2) {
					itemsToScroll += count;
				}
			}
			scroll(itemsToScroll, SCROLL_DURATION);
		} else {
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	/**
	 * Scrolls the wheel by itemsToScroll items over time ms.
	 */
	public void scroll(int itemsToScroll, int time) {
		scroller.forceFinished(true);
		startScrolling();
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, -itemsToScroll * getItemHeight() - scrollingOffset, time);
		isAnimating = true;
		postInvalidateOnAnimation();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public void removeClickingListener(OnWheelClickedListener listener) {
		clickingListeners.remove(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !isAnimating) {
			justify();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (!isAnimating) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// a fling that ran into the end of a non-cyclic wheel stops there
			if (!isCyclic && isAtEnd(delta)) {
				scroller.forceFinished(true);
			}
		}
		if (scroller.isFinished()) {
			isAnimating = false;
			justify();
		} else {
			postInvalidateOnAnimation();
		}
	}

	private boolean isAtEnd(int delta) {
		return scrollingOffset == 0 && ((delta > 0 && currentItem == 0)
				|| (delta < 0 && currentItem == getItemsCount() - 1));
	}

	/** Settles on the nearest item, or ends the scrolling if already there */
	private void justify() {
		int height = getItemHeight();
		if (scrollingOffset == 0) {
			finishScrolling();
			return;
		}
		int distance;
		if (scrollingOffset > height / 2) {
			distance = height - scrollingOffset;
		} else if (scrollingOffset < -height / 2) {
			distance = -height - scrollingOffset;
		} else {
			distance = -scrollingOffset;
		}
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION / 2);
		isAnimating = true;
		postInvalidateOnAnimation();
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	/** Moves the items by delta px, changing the current item each whole item height */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int height = getItemHeight();
		scrollingOffset += delta;
		if (!isCyclic) {
			// a non-cyclic wheel stops at its first and last items
			scrollingOffset = Math.max(-(count - 1 - currentItem) * height, Math.min(currentItem * height, scrollingOffset));
		}
		int items = scrollingOffset / height;
		int offset = scrollingOffset - items * height;
		if (items != 0) {
			setCurrentItem(isCyclic ? wrap(currentItem - items) : currentItem - items, false);
		}
		scrollingOffset = offset;
		invalidate();
	}

	private int getItemsCount() {
		return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
	}

	private int wrap(int index) {
		int count = getItemsCount();
		return count == 0 ? 0 : ((index % count) + count) % count;
	}

	private boolean isValidItemIndex(int index) {
		return index >= 0 && index < getItemsCount();
	}

	private int getItemHeight() {
		if (itemHeight != 0) {
			return itemHeight;
		}
		View view = getItemsCount() > 0 ? viewAdapter.getItem(0, null, itemsParent) : null;
		if (view != null) {
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = view.getMeasuredHeight();
		}
		if (itemHeight <= 0) {
			itemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int count = Math.min(getItemsCount(), 50);
		for (int i = 0; i < count; i++) {
			View view = viewAdapter.getItem(i, null, itemsParent);
			if (view != null) {
				view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				width = Math.max(width, view.getMeasuredWidth());
			}
		}
		width += getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int height = getItemHeight();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int centerTop = (getHeight() - height) / 2;
		if (count > 0 && width > 0) {
			int half = visibleItems / 2 + 1;
			if (slotViews.length != 2 * half + 1) {
				slotViews = new View[2 * half + 1];
			}
			for (int i = currentItem - half; i <= currentItem + half; i++) {
				int slot = i - currentItem + half;
				int index = isCyclic ? wrap(i) : i;
				View view = isValidItemIndex(index) ? viewAdapter.getItem(index, slotViews[slot], itemsParent)
						: viewAdapter.getEmptyItem(slotViews[slot], itemsParent);
				if (view == null) {
					continue;
				}
				slotViews[slot] = view;
				view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
				view.layout(0, 0, width, height);
				canvas.save();
				canvas.translate(getPaddingLeft(), centerTop + (i - currentItem) * height + scrollingOffset);
				view.draw(canvas);
				canvas.restore();
			}
		}
		// selection lines around the centre item, fading shadows at the top and bottom
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + height, getWidth(), centerTop + height, linePaint);
		int shadowHeight = centerTop;
		topShadow.setBounds(0, 0, getWidth(), shadowHeight);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		scroller.forceFinished(true);
		isAnimating = false;
	}
}
