/*
 * Assembles the whole emoji panel: a two-page outer pager whose first page holds the normal tab
 * and whose second holds the fashion tab, plus two tab buttons that switch between them. The
 * constructor only stores the context, inflater and delegate. initEmojiView must run before
 * getEmojiView, which otherwise returns null. Switching to the fashion tab is allowed only when
 * the delegate's getExpression returns true.
 */
package com.obnovan.qubo.utils.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnovan.qubo.R;
import com.obnovan.qubo.widget.ForbidSlideViewPager;

import java.util.ArrayList;
import java.util.List;

public class EmojiRootView {

    /**
     * Page indexes of the outer pager; they match the order in which getEmojiPagerRootAdapter adds
     * the two sub views.
     */
    final int TYPE_NORMAL = 0;
    final int TYPE_FASHION = 1;
    private ViewGroup mLayoutEmoji;
    private ForbidSlideViewPager mViewPagerall;
    private Context mContext;
    private LayoutInflater inflater;
    InterfaceEmojiViewDelegate commonEmojiViewDelegate;
    EmojiNormaleView mViewNormale;
    EmojiFashionView mViewFashion;
    View emoji_type_normal,emoji_type_fashion;

    public EmojiRootView(Context context,   InterfaceEmojiViewDelegate cc) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.commonEmojiViewDelegate = cc;
    }

    public View getEmojiView() {
        return mLayoutEmoji;
    }

    public void initEmojiView() {
        mLayoutEmoji =(ViewGroup) inflater.inflate(R.layout.emoji_layout_root, null);
        mViewPagerall = (ForbidSlideViewPager) mLayoutEmoji.findViewById(R.id.pager_all);
        mViewPagerall.setAdapter(getEmojiPagerRootAdapter());
        mViewPagerall.setCurrentItem(TYPE_NORMAL);
        emoji_type_normal = mLayoutEmoji.findViewById(R.id.emoji_type_normal);
        emoji_type_normal.setOnClickListener(mOnClickLimitListener);
        emoji_type_fashion = mLayoutEmoji.findViewById(R.id.emoji_type_fashion);
        emoji_type_fashion.setOnClickListener(mOnClickLimitListener);
    }

    private EmojiPagerAdapter getEmojiPagerRootAdapter() {
        List<View> listViews = new ArrayList<View>();
        // Both pages inflate the same sub layout, but each inflation has its own pager and
        // indicator, so the two tab objects never share views.
        View vNormal= inflater.inflate(R.layout.emoji_layout_root_sub, null);
        listViews.add(vNormal);
        View vfashion= inflater.inflate(R.layout.emoji_layout_root_sub, null);
        listViews.add(vfashion);
        // Creating the tab objects builds their grids at once, since their constructors run
        // initEmojiView.
        mViewNormale = new EmojiNormaleView(mContext,inflater,vNormal,commonEmojiViewDelegate);
        mViewFashion = new EmojiFashionView(mContext,inflater,vfashion,commonEmojiViewDelegate);
        return new EmojiPagerAdapter(listViews);
    }

    /**
     * A field initializer, so it already exists when initEmojiView attaches it to the tab buttons.
     */
    View.OnClickListener mOnClickLimitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickEvent(v);
        }
    };
    public void onClickEvent(View v){
        switch (v.getId()){
            case R.id.emoji_type_normal://普通表情
                mViewPagerall.setCurrentItem(TYPE_NORMAL);
                // The selected tab gets the light grey background and the other turns white.
                emoji_type_normal.setBackgroundColor(0xFFF6F6F6);
                emoji_type_fashion.setBackgroundColor(0xFFFFFFFF);
                break;
            case R.id.emoji_type_fashion://热辣
                // When the delegate returns false the click does nothing, and the page and both
                // backgrounds stay as they were.
                if(commonEmojiViewDelegate.getExpression()) {
                    mViewPagerall.setCurrentItem(TYPE_FASHION);
                    emoji_type_normal.setBackgroundColor(0xFFFFFFFF);
                    emoji_type_fashion.setBackgroundColor(0xFFF6F6F6);
                }
                break;
        }
    }


}
