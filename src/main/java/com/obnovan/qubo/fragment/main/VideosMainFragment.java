package com.obnovan.qubo.fragment.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.config.SearchActivity;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.fragment.base.ListBaseFragment;
import com.obnovan.qubo.fragment.main.videos.SubVideosAttentionFragment;
import com.obnovan.qubo.fragment.main.videos.SubVideosRedsFragment;
import com.obnovan.qubo.fragment.main.videos.SubVideosSameCityFragment;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.active_vo.ActiveListBody;
import com.obnovan.qubo.vo.active_vo.ActiveListVo;
import com.obnovan.qubo.vo.active_vo.ActiveVo;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.widget.ForbidSlideViewPager;
import com.obnovan.qubo.widget.PagerSlidingTabStrip;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hosts three video tabs (same city, square, following) in a pager. The view tree is built once in
 * onCreate and handed back unchanged by every onCreateView, so each view lookup made during setup
 * stays valid for the fragment's whole life.
 */
public class VideosMainFragment extends Fragment {

    View fragmentView;

    protected LayoutInflater inflater;
    protected ImageButton next;
    UserInfoPreUtil userInfoUtil;
    private PagerSlidingTabStrip videos_tabs;
    private ForbidSlideViewPager videos_viewpager;

    /**
     * Starts at 1 to match the square tab that initView selects first. It only changes through the
     * page-change listener, and MoveToTopLogic reads it to pick the child list.
     */
    private int mCurPageIndex = 1;
    /**
     * 同城
     */
    public static final int TYPE_SAME_CITY = 0;
    /**
     * 广场
     */
    public static final int TYPE_REDS = 1;
    /**
     * 关注
     */
    public static final int TYPE_NORMAL = 2;

    /**
     * Index in this list is the tab position and must line up with mFragments and the TYPE_
     * constants. Index 2 is the following tab, which carries the new-video dot.
     */
    private ArrayList<ActiveVo> mVideo_titles;

    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private VideosPagerAdapter mVideosPageAdapter;

    /**
     * Set by setNeedReflashData and cleared on the next onResume, so loadActiveData runs once per
     * request rather than on every resume.
     */
    boolean isNeedReflashDate = true;

    /**
     * New-video count from the last server reply. A missing or non-numeric value becomes 0.
     * Opening the following tab resets it to 0.
     */
    int mVideonums;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
        userInfoUtil = UserInfoPreUtil.getInstance(getActivity());
        // Inflated with a null parent so the view exists before initTopBar and initView look up
        // children.
        fragmentView = inflater.inflate(getLayoutId(), null);
        initTopBar();
        initView();
    }

    private int getLayoutId() {
        return R.layout.fr_videos_page;
    }

    /**
     * Indexes past the last fragment are ignored. Negative indexes are not checked here.
     */
    public void SetCurrentItem(int index) {
        if (videos_viewpager != null && index < mFragments.size()) {
            videos_viewpager.setCurrentItem(index);
        }

    }

    private void initView() {
        videos_tabs = (PagerSlidingTabStrip) fragmentView
                .findViewById(R.id.videos_tabs);
        videos_viewpager = (ForbidSlideViewPager) fragmentView
                .findViewById(R.id.videos_viewpager);
        // A limit of 2 keeps all three pages alive, so switching tabs never recreates a child
        // list.
        videos_viewpager.setOffscreenPageLimit(2);
        videos_viewpager.setSaveEnabled(false);
        videos_viewpager.setPagingEnabled(true);
        mVideo_titles = new ArrayList<ActiveVo>();
        mVideo_titles.add(new ActiveVo("0", "", "同城", "", false));
        mVideo_titles.add(new ActiveVo("1", "", "广场", "", false));
        mVideo_titles.add(new ActiveVo("2", "", "关注", "", false));

        // Order must match mVideo_titles. The adapter serves these same instances, and
        // MoveToTopLogic casts whichever one is current.
        mFragments.add(new SubVideosSameCityFragment(videos_viewpager));
        mFragments.add(new SubVideosRedsFragment());
        mFragments.add(new SubVideosAttentionFragment(videos_viewpager));
        // Clears the stored label id and name each time the fragment is set up.
        userInfoUtil.setSpCurLableId("");
        userInfoUtil.setSpCurLableName("");

        mVideosPageAdapter = new VideosPagerAdapter(getChildFragmentManager());
        videos_viewpager.setAdapter(mVideosPageAdapter);
        videos_tabs.setDoubleClickTab(new PagerSlidingTabStrip.DoubleClickTab() {

            @Override
            public void DoubleClickedTab(int position) {
                MoveToTopLogic();
            }
        });
        // Bind the strip only after the adapter is set, because the tabs are built from the
        // adapter's count and tab data.
        videos_tabs.setViewPager(videos_viewpager);
        setCurrentItem(TYPE_REDS);

        videos_tabs
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int positon) {

                        mCurPageIndex = positon;
                        // Opening the following tab counts as seeing the new videos. The dot is
                        // cleared only if it was on, which avoids a redundant redraw.
                        if (positon == 2) {
                            if (mVideonums > 0) {
                                mVideonums = 0;
                                updateNewsRedsPoint();
                            }
                        }

                    }

                    @Override
                    public void onPageScrolled(int position,
                                               float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
    }

    /**
     * Shows the dot on the following tab when mVideonums is greater than 0. The redraw is posted
     * to the current thread's looper, so it runs after the current callback returns.
     */
    protected void updateNewsRedsPoint() {
        if (mVideo_titles != null && mVideo_titles.size() >= 3) {
            if (mVideonums <= 0) {
                mVideo_titles.get(2).setShowPoint(false);
            } else {
                mVideo_titles.get(2).setShowPoint(true);
            }
        }

        new Handler().post(new Runnable() {
            public void run() {
                if (videos_tabs != null) {
                    videos_tabs.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * The listvo argument is not used; only mVideonums drives the dot. A positive count also
     * stores "1" through setReflashNewsList.
     */
    protected void updateMainTabs(ArrayList<ActiveVo> listvo) {
        if (mVideonums <= 0) {
            if (mVideo_titles != null && mVideo_titles.size() >= 3) {
                mVideo_titles.get(2).setShowPoint(false);
            }
        } else {
            if (mVideo_titles != null && mVideo_titles.size() >= 3) {
                mVideo_titles.get(2).setShowPoint(true);
                userInfoUtil.setReflashNewsList("1");
            }
        }

        if (videos_tabs != null) {
            videos_tabs.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (next != null) {
            next.setEnabled(true);
        }
        if (isNeedReflashDate) {
            isNeedReflashDate = false;
            loadActiveData();
        }

    }

    private void initTopBar() {
        next = (ImageButton) fragmentView.findViewById(R.id.btn_next);
        next.setImageResource(R.drawable.qubo_main_page_search);
        next.setVisibility(View.VISIBLE);
        next.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Disabled to block repeat launches of the search screen; onResume turns it back
                // on.
                next.setEnabled(false);
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Double-tapping a tab scrolls the current page's list to the top. Every child must be a
     * ListBaseFragment or the cast throws.
     */
    protected void MoveToTopLogic() {
        if (mFragments != null && mCurPageIndex < mFragments.size()) {

            ((ListBaseFragment) mFragments.get(mCurPageIndex)).moveToTop();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return fragmentView;
    }

    /**
     * Takes one of the TYPE_ constants, which double as page indexes.
     */
    private void setCurrentItem(int type) {
        if (videos_viewpager != null) {
            videos_viewpager.setCurrentItem(type);
        }
    }

    public void setNeedReflashData() {
        isNeedReflashDate = true;
    }

    public class VideosPagerAdapter extends FragmentPagerAdapter implements
            PagerSlidingTabStrip.MutileViewProvider {
        public VideosPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public ActiveVo getPageTabData(int position) {
            // Supplies tab title and dot state to the strip, taken from the same list as getCount.
            return mVideo_titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // After a restore the manager hands back its own child, so keep mFragments in step.
            if (item instanceof Fragment && position < mFragments.size()) {
                mFragments.set(position, (Fragment) item);
            }
            return item;
        }

        @Override
        public int getCount() {
            // Count comes from the titles list, so mFragments must hold at least as many entries
            // or getItem goes out of range.
            return mVideo_titles.size();
        }


    }

    /**
     * Always jumps back to the square tab, then asks the server for the new-video count using the
     * stored last-seen times. If no Activity is attached, preferences come from the application
     * context instead.
     */
    public void loadActiveData() {
        setCurrentItem(TYPE_REDS);
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        if (userInfoUtil == null) {
            if (getActivity() != null) {
                userInfoUtil = UserInfoPreUtil.getInstance(getActivity());
            } else {
                userInfoUtil = UserInfoPreUtil.getInstance(QuboApplication
                        .getInstance());
            }
        }
        if (userInfoUtil != null) {
            bodyMap.put("lasttime", userInfoUtil.getNewLastTime());
            bodyMap.put("activitytime", userInfoUtil.getActiveTime());
            CommonRequestWrap commonRequestWrap = new CommonRequestWrap(
                    getActivity(), "F00.54",
                    bodyMap, new CommonRequestWrapDelegateAbstractImpl() {

                @Override
                public void requestStart(ProgressDialog progressDialog) {
                    super.requestStart(progressDialog);
                }

                @Override
                public void requestSuccess(CommonResultBody resultBody) {
                    ActiveListBody body = (ActiveListBody) resultBody;
                    ActiveListVo listvo = body.getBody();
                    if (listvo != null) {
                        ArrayList<ActiveVo> listvodate = listvo.getDetail();
                        String videonums = listvo.getVideonums();
                        // Guards parseInt against empty or non-numeric text. A number too large
                        // for an int still throws.
                        if (!StringUtil.isEmpty(videonums)
                                && StringUtil.isNumberStr(videonums)) {
                            mVideonums = Integer.parseInt(videonums);
                        } else {
                            mVideonums = 0;
                        }
                        updateMainTabs(listvodate);
                    }

                }

                @Override
                public void requestServerFailure(Context cxt) {
                    super.requestServerFailure(cxt);

                }

                @Override
                public void requestServerResponseResultFailure(Context cxt,
                                                               ResultHeaderVo resultvo, CommonResultBody resultBody) {
                    super.requestServerResponseResultFailure(cxt, resultvo,
                            resultBody);
                }

                @Override
                public void requestFinish() {
                    super.requestFinish();
                }
            });
            commonRequestWrap.postCommonRequest();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to every child, so each child must ignore request codes it did not
        // start.
        if (mFragments != null) {
            for (int i = 0; i < mFragments.size(); i++) {
                Fragment fragment = mFragments.get(i);
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
