/*
 * Builds the normal emoji tab: a single grid page of eighteen drawables in six columns, placed in
 * the pager found in the given root view. The page indicator is hidden because there is only one
 * page. Taps flow from EmojiGridViewlAdapter to OnItemImageViewChecked, which passes the
 * drawable's entry name to the delegate's inputBoxAddEmoji. These emoji therefore go into the
 * input box rather than being sent.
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

public class EmojiNormaleView implements OnItemImageViewCheckedListener {
    private Context context;
    private LayoutInflater inflater;
    private View mRootView;
    private InterfaceEmojiViewDelegate commonEmojiViewDelegate;

    private CirclePageIndicator mPageIndicatorNormal;
    private ViewPager mViewPagerNormal;

    /**
     * Eighteen ids fill three rows of six; the last entry is a delete drawable and reaches the
     * delegate by name like the others.
     */
    private int[] EMOJI_TAB_TWO_PAGE_ONE = new int[]{
            R.drawable.a1001a,
            R.drawable.a1002a,
            R.drawable.a1003a,
            R.drawable.a1004a,
            R.drawable.a1005a,
            R.drawable.a1006a,
            R.drawable.a1007a,
            R.drawable.a1008a,
            R.drawable.a1009a,
            R.drawable.a1026a,
            R.drawable.a1011a,
            R.drawable.a1012a,
            R.drawable.a1013a,
            R.drawable.a1014a,
            R.drawable.a1022a,
            R.drawable.a1027a,
            R.drawable.a1032a,
            R.drawable.common_chat_emoji_delete
    };
    public EmojiNormaleView(Context context,LayoutInflater inflater,View rootView,InterfaceEmojiViewDelegate commonEmojiViewDelegate) {
        this.context = context;
        this.inflater = inflater;
        this.mRootView = rootView;
        this.commonEmojiViewDelegate = commonEmojiViewDelegate;
        initEmojiView();
    }

    public void initEmojiView() {
        mPageIndicatorNormal = (CirclePageIndicator) mRootView.findViewById(R.id.indicatorView);
        // Hidden because setEmoticonTabOne adds only one page, so there is nothing to page
        // between.
        mPageIndicatorNormal.setVisibility(View.GONE);
        mViewPagerNormal = (ViewPager) mRootView.findViewById(R.id.pagerView);
        setEmoticonTabOne();
    }
    /**
     * 设置普通表情选项卡
     */
    private void setEmoticonTabOne() {
        List<int[]> data = new ArrayList<int[]>();
        data.add(EMOJI_TAB_TWO_PAGE_ONE);
        mViewPagerNormal.setAdapter(getEmojiPagerAdapter(data));
    }

    //带着数据源初始化分页
    private EmojiPagerAdapter getEmojiPagerAdapter(List<int[]> sourceList) {
        List<View> listViews = new ArrayList<View>();
        for (int i = 0; i < sourceList.size(); i++) {
            View v = inflater.inflate(R.layout.emoji_page_layout, null);
            GridView gv = (GridView) v.findViewById(R.id.gv_emoji);
            // Must match the column count given to the adapter, which sizes each square cell as a
            // sixth of the usable width.
            gv.setNumColumns(6);
            EmojiGridViewlAdapter ea = new EmojiGridViewlAdapter(context,sourceList.get(i),6,R.dimen.comment_input_emoji_padding);
            gv.setAdapter(ea);
            ea.setOnItemImageViewCheckedListener(this);
            listViews.add(v);
        }
        return new EmojiPagerAdapter(listViews);
    }
    @Override
    public void OnItemImageViewChecked(String itemResName) {
        // Unlike the fashion tab, a selection here is passed on for insertion into the input box.
        commonEmojiViewDelegate.inputBoxAddEmoji(itemResName);
    }
}
