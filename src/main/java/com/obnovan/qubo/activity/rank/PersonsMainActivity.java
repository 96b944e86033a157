/*
 * Shows three ranking lists as swipeable pages under a tab strip. initView fills two lists in the
 * same order, one of tab data and one of fragments, and the nested adapter serves page i from
 * index i of each. The page opened first comes from the "fragmentType" intent extra.
 * Double-tapping a tab scrolls that page's list to the top. Activity results are passed on to
 * every page fragment.
 */
package com.obnovan.qubo.activity.rank;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.TopBarBaseActivity;
import com.obnovan.qubo.fragment.base.ListBaseFragment;
import com.obnovan.qubo.fragment.base.RefreshingListBaseFragment;
import com.obnovan.qubo.fragment.main.discover.PopularRankFragment;
import com.obnovan.qubo.fragment.main.discover.SubQuStarRankFragment;
import com.obnovan.qubo.fragment.main.discover.SubRankHiFragment;
import com.obnovan.qubo.vo.active_vo.ActiveVo;
import com.obnovan.qubo.widget.ForbidSlideViewPager;
import com.obnovan.qubo.widget.PagerSlidingTabStrip;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;

public class PersonsMainActivity extends TopBarBaseActivity {

	/**
	 * These values are passed straight to setCurrentItem, so they act as page positions in the
	 * order initView adds pages: 0 star list, 1 hi list, 2 popularity list.
	 */
	public static final int TYPE_RANK_QU_STAR = 0;
	public static final int TYPE_RANK_HI = 1;
	public static final int TYPE_REDS = 2;
	public static final int TYPE_NORMAL = 3;
	SubRankHiFragment mSubRankHiFragment;
	private SubQuStarRankFragment mSubQuStarRankFragment;
	protected int screenWidth;
	protected int screenHeight;
	private int fragmentType = TYPE_RANK_QU_STAR;
	
    protected LayoutInflater inflater;
 	private ForbidSlideViewPager persons_viewpager;
	private PagerSlidingTabStrip persons_tabs;
	/**
	 * Kept index-aligned with persons_titles. The adapter takes its page count from persons_titles
	 * and each fragment from this list, so adding to one list without the other shifts or breaks
	 * pages.
	 */
	private ArrayList<RefreshingListBaseFragment> mFragments;
    private ArrayList<ActiveVo> persons_titles;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setOpenUm(true);
		NoTopBar();
		super.onCreate(savedInstanceState);
	  	QuboApplication.getInstance().addActivity(this);
		screenWidth = DeviceInfoUtil.getScreenWidth(this);
		screenHeight = DeviceInfoUtil.getScreenHeight(this);
		inflater=LayoutInflater.from(this);
		
		// When the extra is missing, this falls back to the star list, page 0.
		fragmentType = getIntent().getIntExtra("fragmentType", TYPE_RANK_QU_STAR);
		initView();
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_rank_page;
	}
	
	/**
	 * Needs fragmentType to be read already, because it picks the initial page right after
	 * building the lists and the adapter.
	 */
	private void initView(){
		ImageButton back = (ImageButton) findViewById(R.id.btn_back);
		back.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		
		persons_titles = new ArrayList<ActiveVo>();
				
	    mFragments = new ArrayList<RefreshingListBaseFragment>();
	    mSubRankHiFragment = new SubRankHiFragment();
	    mSubQuStarRankFragment = new SubQuStarRankFragment();
	    	    
	    // The first ActiveVo argument matches the page position that the entry occupies.
	    persons_titles.add(new ActiveVo("0", "", "星榜", "", false));
	    mFragments.add(mSubQuStarRankFragment);	    
	    persons_titles.add(new ActiveVo("1", "", "嗨榜", "", false));
	    mFragments.add(mSubRankHiFragment);
	    persons_titles.add(new ActiveVo("2", "", "人气榜", "",false));
	    mFragments.add(new PopularRankFragment());
	    
		persons_viewpager = (ForbidSlideViewPager) findViewById(R.id.persons_viewpager);
		// With state saving off, the pager does not restore its last page on recreation, so the
		// initial page always comes from the intent extra.
		persons_viewpager.setSaveEnabled(false);
		persons_viewpager.setPagingEnabled(true);
		persons_viewpager.setAdapter(new VideosPagerAdapter(getSupportFragmentManager()));
		persons_viewpager.setCurrentItem(fragmentType);
		// A limit equal to the page count (3) keeps every page's fragment alive on both sides, so
		// switching tabs does not recreate the lists.
		persons_viewpager.setOffscreenPageLimit(mFragments.size());
		
		persons_tabs = (PagerSlidingTabStrip) findViewById(R.id.persons_tabs);
		persons_tabs.setViewPager(persons_viewpager);
		persons_tabs.setDoubleClickTab(new PagerSlidingTabStrip.DoubleClickTab() {

			@Override
			public void DoubleClickedTab(int position) {
				// Ignores positions past the fragment list. Every stored fragment is cast to
				// ListBaseFragment to reach moveToTop.
				if(mFragments == null || position >= mFragments.size()){
					return;
				}
				((ListBaseFragment) mFragments.get(position)).moveToTop();
			}
		});

		
		persons_tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int postion) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	/**
	 * Positions at or beyond the page count are ignored, and so is any call made before initView
	 * has created the pager.
	 */
	public void SetCurrentItem(int index){
		if(persons_viewpager != null && index < mFragments.size()){
			persons_viewpager.setCurrentItem(index);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(mFragments == null){
			return;
		}
		// Each page fragment receives every result, whichever page started the request, so each
		// one has to filter on requestCode itself.
		for (int i=0;i<mFragments.size();i++) {
			mFragments.get(i).onActivityResult(requestCode, resultCode, data);
		}
    }
	
	
	/**
	 * Reads both lists of the enclosing activity. getPageTabData hands the tab strip the ActiveVo
	 * for a tab, and getItem casts the stored fragment to the support Fragment that the pager
	 * needs.
	 */
	public class VideosPagerAdapter extends FragmentPagerAdapter implements
			PagerSlidingTabStrip.MutileViewProvider {
		public VideosPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public ActiveVo getPageTabData(int position) {
			return persons_titles.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			return (Fragment) mFragments.get(position);
		}

		@Override
		public int getCount() {
			return persons_titles.size();
		}
	}

}
