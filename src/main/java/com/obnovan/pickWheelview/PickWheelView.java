/*
 * Draws the adapter's strings as stacked rows around a highlighted middle row. Dragging feeds
 * pixel deltas into doScroll, which shifts scrollingOffset and changes currentItem each time a
 * full row height is crossed. A fling or a snap runs a Scroller, and computeScroll turns its
 * positions into more doScroll deltas while isAnimating is set. When the Scroller ends, justify
 * either starts a snap to the nearest row or, once aligned, reports that scrolling has finished.
 * startScrolling and justify bracket each gesture for the scroll listeners. setCurrentItem reports
 * every change of item to the change listeners.
 */
package com.obnovan.pickWheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列适配器的字符串，中间一行为当前项；可拖动、惯性滑动，停下时对齐到某一项
 */
public class PickWheelView extends View {

	/** 可见行数 */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * justify uses half of this, so a snap to the nearest row takes 200 ms.
	 */
	private static final int SCROLL_DURATION = 400;
	private static final int ITEMS_TEXT_COLOR = 0xFF888888;
	private static final int VALUE_TEXT_COLOR = 0xFF101010;
	/**
	 * Fades from nearly opaque white at the edge to transparent at the middle row, dimming the
	 * outer rows.
	 */
	private static final int[] SHADOWS_COLORS = new int[] { 0xEEFFFFFF, 0x00FFFFFF };

	/** 文字大小，px；在下次绘制时生效 */
	public int TEXT_SIZE;

	private PickWheelAdapter adapter;
	private int currentItem = 0;
	private boolean isCyclic = false;

	/** 当前项离中心的偏移，px；正数表示整体下移 */
	private int scrollingOffset;
	/**
	 * True from the first drag or fling until justify finds the wheel aligned. This keeps started
	 * and finished callbacks paired.
	 */
	private boolean isScrollingPerformed;
	/**
	 * Tells computeScroll whether the Scroller is driving the wheel. It also stops onTouchEvent
	 * snapping while a fling is running.
	 */
	private boolean isAnimating;
	/**
	 * Last Scroller Y already applied. Every fling and snap starts from 0, so this is reset to 0
	 * with each.
	 */
	private int lastScrollY;
	private final GestureDetector gestureDetector;
	private final Scroller scroller;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
	private final GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);

	private final List<PickOnWheelChangedListener> changingListeners = new ArrayList<PickOnWheelChangedListener>();
	private final List<PickOnWheelScrollListener> scrollingListeners = new ArrayList<PickOnWheelScrollListener>();

	public PickWheelView(Context context) {
		this(context, null);
	}

	public PickWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 18 scaled pixels converted to px, so the text follows the user's font-size setting.
		TEXT_SIZE = (int) (18 * getResources().getDisplayMetrics().scaledDensity);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(0xFFB0B0B0);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		scroller = new Scroller(context, new DecelerateInterpolator());
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch during a fling or snap stops it at once, so the finger catches the wheel
				// where it is.
				if (!scroller.isFinished()) {
					scroller.forceFinished(true);
					isAnimating = false;
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the previous Y minus the current Y. Negating it makes a downward
				// drag a positive delta, which moves the rows down.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				// The fling starts at 0 with bounds near the int limits, so it ends by
				// deceleration. computeScroll stops it at either end of a non-cyclic wheel.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				isAnimating = true;
				postInvalidateOnAnimation();
				return true;
			}
		});
	}

	public PickWheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(PickWheelAdapter adapter) {
		this.adapter = adapter;
		// currentItem is kept. A new adapter with fewer items needs setCurrentItem to bring it
		// back in range.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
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

	/**
	 * 选中 index 项并通知监听；循环滚轮上越界的下标回绕，非循环时忽略
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (isCyclic) {
			// Wrapping example: with 5 items, -1 becomes 4 and 7 becomes 2.
			index = wrap(index);
		} else if (index < 0 || index >= count) {
			return;
		}
		if (index != currentItem) {
			// Clears any partial drag so the new item is drawn centred. doScroll overwrites this
			// afterwards with its own remainder.
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			for (PickOnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(PickOnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(PickOnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(PickOnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(PickOnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			// Once the finger moves, the parent (such as a ScrollView) stops stealing the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// If release starts a fling, isAnimating is already true and computeScroll snaps later.
		// Otherwise the wheel snaps here.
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
			// The Scroller gives absolute positions. Only the change since the last frame is
			// passed to doScroll.
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
				// 非循环滚轮惯性滑到头时停下
				if (!isCyclic && scrollingOffset == 0
						&& ((delta > 0 && currentItem == 0) || (delta < 0 && currentItem == getItemsCount() - 1))) {
					scroller.forceFinished(true);
				}
			}
		}
		if (scroller.isFinished()) {
			isAnimating = false;
			// Runs after both flings and snaps. After a snap the offset is 0, so this call only
			// sends the finished callbacks.
			justify();
		} else {
			postInvalidateOnAnimation();
		}
	}

	/** 对齐到最近的一项；已对齐则结束滚动 */
	private void justify() {
		int height = getItemHeight();
		if (scrollingOffset == 0) {
			if (isScrollingPerformed) {
				isScrollingPerformed = false;
				for (PickOnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			invalidate();
			return;
		}
		int distance;
		// Example with a row height of 36: an offset of 20 gives a distance of 16. The rows move
		// one full row and the previous item becomes current. An offset of 10 gives -10, which
		// moves back to the same item.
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
			for (PickOnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/** 整体移动 delta px，每移过一行换一次当前项 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int height = getItemHeight();
		scrollingOffset += delta;
		if (!isCyclic) {
			// Keeps the wheel from moving past the first or last item. For 5 items at item 1 with
			// a 36 px row, the offset is kept within -108 to 36.
			scrollingOffset = Math.max(-(count - 1 - currentItem) * height, Math.min(currentItem * height, scrollingOffset));
		}
		// Integer division truncates toward zero. An offset of 80 gives 2 rows and a remainder of
		// 8, so the item index drops by 2. An offset of -40 gives -1 row and a remainder of -4, so
		// the index rises by 1.
		int items = scrollingOffset / height;
		int offset = scrollingOffset - items * height;
		if (items != 0) {
			// The clamp keeps the non-cyclic index in range, so setCurrentItem does not reject it.
			// A positive offset means the rows moved down, which shows earlier items.
			setCurrentItem(isCyclic ? wrap(currentItem - items) : currentItem - items);
		}
		scrollingOffset = offset;
		invalidate();
	}

	private int getItemsCount() {
		return adapter != null ? adapter.getItemsCount() : 0;
	}

	private int wrap(int index) {
		int count = getItemsCount();
		return count == 0 ? 0 : ((index % count) + count) % count;
	}

	private int getItemHeight() {
		// Each row is 1.8 times the text size. The minimum of 1 keeps doScroll from dividing by
		// zero.
		return Math.max(1, TEXT_SIZE * 9 / 5);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		textPaint.setTextSize(TEXT_SIZE);
		float width = 0;
		if (adapter != null) {
			int maxLength = adapter.getMaximumLength();
			if (maxLength > 0) {
				// With a fixed maximum length, the width assumes that many digit-wide characters
				// instead of measuring every item.
				width = textPaint.measureText("0") * maxLength;
			} else {
				for (int i = 0; i < getItemsCount(); i++) {
					String item = adapter.getItem(i);
					if (item != null) {
						width = Math.max(width, textPaint.measureText(item));
					}
				}
			}
		}
		int padding = TEXT_SIZE;
		// One text size of padding on each side, plus the view's own padding.
		int w = (int) width + 2 * padding + getPaddingLeft() + getPaddingRight();
		// Tall enough for exactly VISIBLE_ITEMS rows, unless the parent's spec overrides it.
		int h = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		textPaint.setTextSize(TEXT_SIZE);
		int height = getItemHeight();
		// Top edge of the middle row, which holds the current item.
		int centerTop = (getHeight() - height) / 2;
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		// 文字在行内竖直居中的基线
		float baseline = (height - textPaint.descent() - textPaint.ascent()) / 2;
		if (getItemsCount() > 0) {
			// Draws 3 rows on each side of the current item, one more than the 2 visible. This
			// keeps rows that are only partly scrolled in drawn.
			int half = VISIBLE_ITEMS / 2 + 1;
			for (int i = currentItem - half; i <= currentItem + half; i++) {
				int index = isCyclic ? wrap(i) : i;
				String text = adapter.getItem(index);
				// In a non-cyclic wheel, indices before the first item or after the last reach
				// here and are drawn only if the adapter returns text.
				if (text == null) {
					continue;
				}
				textPaint.setColor(i == currentItem ? VALUE_TEXT_COLOR : ITEMS_TEXT_COLOR);
				// Each row sits a whole row height from its neighbour, and the partial drag offset
				// shifts all of them together.
				canvas.drawText(text, centerX, centerTop + (i - currentItem) * height + scrollingOffset + baseline, textPaint);
			}
		}
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + height, getWidth(), centerTop + height, linePaint);
		// The shadows cover everything above and below the middle row.
		topShadow.setBounds(0, 0, getWidth(), centerTop);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, getHeight() - centerTop, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops any fling or snap so computeScroll does nothing after the view leaves the window.
		scroller.forceFinished(true);
		isAnimating = false;
	}
}
