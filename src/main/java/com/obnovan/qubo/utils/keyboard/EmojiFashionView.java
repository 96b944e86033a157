/*
 * Builds the fashion tab of the emoji panel from four fixed arrays of drawable ids, turning each
 * array into one grid page. The pages go into the pager found in the given root view, and the
 * circle indicator found there is bound to that pager. Each grid page gets its own
 * EmojiFashionViewlAdapter with this object as its click listener. A tap on any image therefore
 * ends in OnItemImageViewChecked, which forwards the drawable's entry name to the delegate's
 * sendFashionEmoji. All setup runs from the constructor, so the root view must already contain the
 * indicatorView and pagerView ids when it is passed in.
 */
package com.obnovan.qubo.utils.keyboard;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.widget.viewpageindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 热辣tab
 */
public class EmojiFashionView implements OnItemImageViewCheckedListener {
    private Context context;
    private LayoutInflater inflater;
    private View mRootView;
    private InterfaceEmojiViewDelegate commonEmojiViewDelegate;

    private CirclePageIndicator mPageIndicatorNormal;
    private ViewPager mViewPagerNormal;

    /**
     * One array per pager page, in page order; six ids in three columns give each page two rows.
     */
    private int[] EMOJI_TAB_TWO_PAGE_ONE = new int[]{
            R.drawable.a2001a,
            R.drawable.a2002a,
            R.drawable.a2003a,
            R.drawable.a2025a,
            R.drawable.a2026a,
            R.drawable.a2006a
    };
    private int[] EMOJI_TAB_TWO_PAGE_TWO = new int[]{
            R.drawable.a2027a,
            R.drawable.a2028a,
            R.drawable.a2009a,
            R.drawable.a2004a,
            R.drawable.a2005a,
            R.drawable.a2012a
    };
    private int[] EMOJI_TAB_TWO_PAGE_THREE = new int[]{
            R.drawable.a2011a,
            R.drawable.a2014a,
            R.drawable.a2015a,
            R.drawable.a2010a,
            R.drawable.a2017a,
            R.drawable.a2018a
    };
    private int[] EMOJI_TAB_TWO_PAGE_FOUR = new int[]{
            R.drawable.a2019a,
            R.drawable.a2020a,
            R.drawable.a2007a,
            R.drawable.a2022a,
            R.drawable.a2023a,
            R.drawable.a2008a
    };
    public EmojiFashionView(Context context,LayoutInflater inflater,View rootView,InterfaceEmojiViewDelegate commonEmojiViewDelegate) {
        this.context = context;
        this.inflater = inflater;
        this.mRootView = rootView;
        this.commonEmojiViewDelegate = commonEmojiViewDelegate;
        initEmojiView();
    }

    public void initEmojiView() {
        mPageIndicatorNormal = (CirclePageIndicator) mRootView.findViewById(R.id.indicatorView);
        mViewPagerNormal = (ViewPager) mRootView.findViewById(R.id.pagerView);
        setEmoticonTabOne();
    }
    /**
     * 设置热辣表情选项卡
     */
    private void setEmoticonTabOne() {
        List<int[]> data = new ArrayList<int[]>();
        data.add(EMOJI_TAB_TWO_PAGE_ONE);
        data.add(EMOJI_TAB_TWO_PAGE_TWO);
        data.add(EMOJI_TAB_TWO_PAGE_THREE);
        data.add(EMOJI_TAB_TWO_PAGE_FOUR);
        mViewPagerNormal.setAdapter(getEmojiPagerAdapter(data));
        // The indicator is bound only after the adapter is set, so the pager it follows already
        // holds its four pages.
        mPageIndicatorNormal.setViewPager(mViewPagerNormal);
        mPageIndicatorNormal.setSnap(true);
    }

    //带着数据源初始化分页
    private EmojiPagerAdapter getEmojiPagerAdapter(List<int[]> sourceList) {
        // One inflated page is built per array, in list order, so page i shows sourceList.get(i);
        // an empty list yields a pager adapter with no pages.
        List<View> listViews = new ArrayList<View>();
        for (int i = 0; i < sourceList.size(); i++) {
            View v = inflater.inflate(R.layout.emoji_page_layout, null);
            GridView gv = (GridView) v.findViewById(R.id.gv_emoji);
            // This must agree with the column count passed to the adapter on the next line,
            // because the adapter sizes each cell as a third of the usable width; a mismatch would
            // make cells too wide or too narrow for the grid.
            gv.setNumColumns(3);
            EmojiFashionViewlAdapter ea = new EmojiFashionViewlAdapter(context,sourceList.get(i),3,R.dimen.comment_input_emoji_padding);
            gv.setAdapter(ea);
            ea.setOnItemImageViewCheckedListener(this);
            listViews.add(v);
        }
        return new EmojiPagerAdapter(listViews);
    }
    @Override
    public void OnItemImageViewChecked(String itemResName) {
        // The argument is the drawable's entry name, not its numeric id, as produced by the
        // adapter's click handler.
        commonEmojiViewDelegate.sendFashionEmoji(itemResName);
    }
}
