/*
 * Mirrors a ViewPager as a scrolling row of tabs. setViewPager must run after the pager has an
 * adapter; it registers the inner PageListener and calls notifyDataSetChanged, which builds one
 * TextView or PagerMultieSubViewItem per page. As the pager moves, PageListener stores the current
 * page and swipe fraction, scrolls the strip to keep that tab in view and redraws, and onDraw
 * blends the indicator between the current and next tab. Each pager event is passed on to the
 * delegate after the strip has updated.
 */
package com.obnovan.qubo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.qubo.vo.active_vo.ActiveVo;

/**
 * Horizontal tab strip bound to a ViewPager: one tab per page, an indicator under the selected
 * tab that follows the swipe, a tap selects the page and a double tap reports DoubleClickedTab.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Called with the tab index on the second tap within the double-tap timeout; that second tap
     * does not call setCurrentItem again.
     */
    public interface DoubleClickTab {
        public void DoubleClickedTab(int position);
    }

    /**
     * Implemented by the pager adapter when each tab shows an ActiveVo: its short title and, when
     * isShowPoint(), a dot.
     */
    public interface MutileViewProvider {
        public ActiveVo getPageTabData(int position);
    }

    /**
     * One instance for the strip's lifetime, so setViewPager can remove exactly this listener from
     * a previous pager.
     */
    private final PageListener pageListener = new PageListener();
    private ViewPager.OnPageChangeListener delegatePageListener;
    private DoubleClickTab doubleClickTab;

    private LinearLayout tabsContainer;
    private ViewPager pager;
    private int tabCount;
    /**
     * currentPosition and currentPositionOffset follow the swipe for the indicator, while
     * selectedPosition is the settled page used for text color; the two can differ mid-swipe.
     */
    private int currentPosition = 0;
    private int selectedPosition = 0;
    private float currentPositionOffset = 0f;

    /**
     * -1 matches no tab, so the very first tap is always handled as a single tap.
     */
    private int lastClickPosition = -1;
    private long lastClickTime = 0;

    private Paint rectPaint;
    private int indicatorColor = 0xFFFF9E19;
    private int underlineColor = 0x1A000000;
    private int textColor = 0xFF8A8A8A;
    private int selectedTextColor = 0xFFFF9E19;
    private int indicatorHeight;
    private int underlineHeight;
    private int tabPadding;
    private int scrollOffset;
    private int textSize = 16;
    private int lastScrollX = 0;

    public PagerSlidingTabStrip(Context context) {
        super(context);
        init(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Fill viewport stretches the container to at least the strip's width so that a few tabs
        // sit centered; setWillNotDraw(false) is needed because ViewGroups skip onDraw by default,
        // and the underline and indicator are drawn there.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setGravity(Gravity.CENTER);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = dp(2);
        // Half a dp but never 0: at density 1, dp(1)/2 is 0 and becomes 1; at density 3 it is 3/2
        // = 1.
        underlineHeight = Math.max(1, dp(1) / 2);
        tabPadding = dp(14);
        scrollOffset = dp(52);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    private int dp(int value) {
        // The cast truncates: 2 dp at density 2.625 is 5.25 px and gives 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from the old pager first keeps one strip from being driven by two pagers.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setDoubleClickTab(DoubleClickTab doubleClickTab) {
        this.doubleClickTab = doubleClickTab;
    }

    /**
     * Rebuilds the tabs from the adapter, e.g. after a tab's dot changed.
     */
    public void notifyDataSetChanged() {
        // Uses pager, so setViewPager must have run first. Every tab is rebuilt and the swipe
        // offset reset, and the scroll waits for the next layout pass because new tabs have no
        // positions until then.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            if (adapter instanceof MutileViewProvider) {
                addMultiTab(i, ((MutileViewProvider) adapter).getPageTabData(i));
            } else {
                addTextTab(i, adapter.getPageTitle(i));
            }
        }
        currentPosition = selectedPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        updateTabStyles();

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                currentPosition = pager.getCurrentItem();
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTextTab(int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        addTab(position, tab);
    }

    private void addMultiTab(int position, ActiveVo vo) {
        PagerMultieSubViewItem tab = new PagerMultieSubViewItem(getContext());
        // A null item gives an empty title and a hidden dot.
        tab.getTextview().setText(vo == null ? "" : vo.getShorttitle());
        tab.getImageView().setVisibility(vo != null && vo.isShowPoint() ? View.VISIBLE : View.GONE);
        addTab(position, tab);
    }

    private void addTab(final int position, View tab) {
        tab.setFocusable(true);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                // With a 300 ms timeout, a tap on tab 2 at 1000 ms selects page 2; another at 1200
                // ms is a double tap and clears lastClickTime; a third at 1350 ms counts as single
                // again, since 1350 - 0 is past the timeout.
                if (position == lastClickPosition
                        && now - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
                    // A second tap on the same tab within the double-tap time.
                    lastClickTime = 0;
                    if (doubleClickTab != null) {
                        doubleClickTab.DoubleClickedTab(position);
                    }
                } else {
                    lastClickPosition = position;
                    lastClickTime = now;
                    pager.setCurrentItem(position);
                }
            }
        });
        // Tabs are added in order, so index position equals the current child count and child i
        // stays page i, which every getChildAt call relies on.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private TextView getTabText(View tab) {
        if (tab instanceof PagerMultieSubViewItem) {
            return ((PagerMultieSubViewItem) tab).getTextview();
        }
        return (TextView) tab;
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            TextView text = getTabText(tabsContainer.getChildAt(i));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            text.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
            // Horizontal padding is read back so that the tabPadding set in addTab survives on
            // plain text tabs, where the text view is the tab itself.
            text.setPadding(text.getPaddingLeft(), dp(10), text.getPaddingRight(), dp(10));
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }
        // A tab at left 400 px with offset 0 and scrollOffset 156 px (52 dp at density 3) scrolls
        // to 244, keeping part of the previous tab visible; only tab 0 with no offset skips the
        // subtraction.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /** Left edge of the indicator under a tab: under the title for item tabs, else the whole tab. */
    private float indicatorLeft(View tab) {
        if (tab instanceof PagerMultieSubViewItem) {
            // getSubViewLeft is relative to the tab, so the tab's own left is added to reach
            // container coordinates.
            return tab.getLeft() + ((PagerMultieSubViewItem) tab).getSubViewLeft();
        }
        return tab.getLeft();
    }

    private float indicatorRight(View tab) {
        if (tab instanceof PagerMultieSubViewItem) {
            return tab.getLeft() + ((PagerMultieSubViewItem) tab).getSubViewRight();
        }
        return tab.getRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        rectPaint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = indicatorLeft(currentTab);
        float lineRight = indicatorRight(currentTab);
        // While swiping, the indicator slides and resizes towards the next tab.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * indicatorLeft(nextTab) + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * indicatorRight(nextTab) + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Guards against an adapter that has grown past the tabs built by the last
            // notifyDataSetChanged.
            if (position < tabCount) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                // The scroll offset is the swipe fraction of the current tab's width, so the strip
                // moves in step with the pager.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once the pager settles, snaps the strip to the final page with no offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            // Text colors are restyled only here, so they switch when a page is selected, not
            // while dragging.
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
