/*
 * Runs a four-page introductory guide and then sends the user on to the next screen. initViewPager
 * inflates the four guide pages into pageViews, adds a matching row of indicator dots, and wires a
 * ViewPager whose page-change listener keeps viewPagerCurIndex and the highlighted dot in step.
 * Tapping the fourth page calls afterAction, which saves the current version name and picks login,
 * profile-setup, main or login-start from stored user flags. Any pause finishes the activity, and
 * onDestroy drops the cached views and the page list.
 */
package com.obnovan.qubo.activity.userguide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @ClassName:  UserWelcomeAppActivity 
 * @Description:欢迎界面
 */
public class UserWelcomeAppActivity extends UserLoginBaseActivity {
    private LayoutInflater inflater=null;
    ImageView start_page_1_botton;
    ImageView start_page_2_botton;
    ImageView start_page_2_title;
    ImageView start_page_3_botton;
    ImageView start_page_3_title;
    ImageView start_page_4_botton;
    ImageView start_page_4_title;
    ViewPager mViewPager;
    ViewPagerAdapter mViewPagerAdapter;
    /**
     * Holds the four guide pages in display order. The adapter keeps a reference to this same
     * list, not a copy.
     */
    ArrayList<View> pageViews = new ArrayList<View>();
    /**
     * Defaults to 0, so the pager opens on the first page.
     */
    int viewPagerCurIndex ;


    /**
     * One indicator dot per page, indexed like pageViews; updatePoint relies on that one-to-one
     * mapping.
     */
    ImageView[] fixedImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees the flag during its own creation.
        setOpenUm(false);
        super.onCreate(savedInstanceState);
        QuboApplication.getInstance().addActivity(this);
        isActive = true;
        setContentView(R.layout.act_welcome_viewpager);
        // initViewPager uses this inflater, so it has to be assigned before that call.
        inflater=LayoutInflater.from(this);

        initViewPager();
    }

    private String getCurVersion(){
        return StringUtil.getVersionName(getApplicationContext());
    }

    private int getPageSize(){
        return pageViews.size();
    }

    LinearLayout linearLayout_welcome_small_point;
    /**
     * Builds the pages first, then the dots sized from pageViews.size(), then the pager. The dot
     * array must exist before updatePoint(0) and before any page-change callback can fire.
     */
    private void initViewPager() {


        linearLayout_welcome_small_point = (LinearLayout) findViewById(R.id.linearLayout_welcome_small_point);

        //创建演示界面数据
        View start_page_1 = inflater.inflate(R.layout.act_guide1,null);
        start_page_1_botton= (ImageView)start_page_1.findViewById(R.id.start_page_1_botton);
        pageViews.add(start_page_1);

        View start_page_2 = inflater.inflate(R.layout.act_guide2,null);
        start_page_2_title= (ImageView)start_page_2.findViewById(R.id.start_page_2_title);
        start_page_2_botton= (ImageView)start_page_2.findViewById(R.id.start_page_2_botton);
        pageViews.add(start_page_2);

        View start_page_3 = inflater.inflate(R.layout.act_guide3,null);
        start_page_3_title= (ImageView)start_page_3.findViewById(R.id.start_page_3_title);
        start_page_3_botton= (ImageView)start_page_3.findViewById(R.id.start_page_3_botton);
        pageViews.add(start_page_3);

        View start_page_4 = inflater.inflate(R.layout.act_guide4,null);
        start_page_4_title= (ImageView)start_page_4.findViewById(R.id.start_page_4_title);
        start_page_4_botton= (ImageView)start_page_4.findViewById(R.id.start_page_4_botton);
        pageViews.add(start_page_4);
        // Only the last page responds to a tap; pages 1 to 3 are just swiped through.
        start_page_4.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				afterAction();
			}
		});



        fixedImages = new ImageView[pageViews.size()];
        for(int i = 0; i < pageViews.size(); i++) {
            fixedImages[i] = new ImageView(this);
            fixedImages[i].setImageResource(R.drawable.start_point_gray);
            fixedImages[i].setPadding(3, 3, 3, 3);
            linearLayout_welcome_small_point.addView(fixedImages[i]);
        }
        // Highlights the first dot to match the pager's initial page 0.
        updatePoint(0);
        mViewPager = (ViewPager) this.findViewById(R.id.fragment_recommend_lunbo);
        // A limit of 3 on each side of the current page covers all four pages, so every page stays
        // attached once created.
        mViewPager.setOffscreenPageLimit(3);
        mViewPagerAdapter = new ViewPagerAdapter(pageViews);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setCurrentItem(viewPagerCurIndex);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Reads the index from the pager rather than the callback argument, then recolours
                // the dots to match.
                viewPagerCurIndex = mViewPager.getCurrentItem();
                updatePoint(viewPagerCurIndex);
            }
        });

    }
    boolean isActive = true;

    /**
     * Finishing on every pause means the guide does not remain behind once another screen, such as
     * the one started by afterAction, covers it.
     */
    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
        finish();
    }

    /**
     * Serves the prebuilt page views directly; each view is also its own page key, which
     * isViewFromObject checks by identity.
     */
    class ViewPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public ViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        /**
         * The removal is posted to a new Handler, so the view is detached in a later message on
         * this thread rather than during the pager's own update pass.
         */
        @Override
        public void destroyItem(final View container, final int position, final Object object) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ((ViewPager) container).removeView(mListViews.get(position));
                }
            });
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        /**
         * Adds the page at child index 0 and returns the view itself as the key object.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returning null means no adapter state is saved or restored across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        /**
         * Because mListViews is the activity's pageViews list, clearing it here also empties
         * pageViews.
         */
        public void release(){
            if(mListViews!=null){
                mListViews.clear();
                mListViews = null;
            }
        }
    }

    ImageView floatView;
  


    /**
     * Saves the version name first, whatever route follows. The device-mobile flag "1" wins
     * outright. Otherwise a new-user flag of "1" or an empty sex leads to profile setup, and only
     * a complete profile is checked for a token. Example: isNew "0", sex set, empty token →
     * startLogin.
     */
    public void afterAction() {
        saveCurVersion(getCurVersion());
        if("1".equals(getUserInfoUtil().getSpUserDeviceMobile())){
            Intent intent = new Intent();
            // ENTERTYPE 0 is passed to the login screen; this activity closes right after starting
            // it.
            intent.putExtra("ENTERTYPE",0);
            intent.setClass(this, UserLoginActivity.class);
            startActivity(intent);
            finish();
        }else{
            if("1".equals(getUserInfoUtil().getSpUserIsNew())||StringUtil.isEmpty(getUserInfoUtil().getSpUserSex())){
                //新用户，或者未填写性别
                goSelectLoginActivity();
            }else{
                if(!StringUtil.isEmpty(getUserInfoUtil().getSpUserToken())){
                    goMainActivity();
                }else{
                    //token 为空
                    startLogin();
                }
            }
        }
    }

   
 



    private void saveCurVersion(String curVersion) {
        projectUtil.setSpCurrentVersionName(curVersion);
    }


    /**
     * Paints the dot at position blue and every other dot gray. A position outside 0..length-1
     * leaves every dot gray.
     */
    public void updatePoint(int position) {
        for(int i = 0; i < fixedImages.length; i++) {
            if(i == position) {
                fixedImages[i].setImageResource(R.drawable.start_point_blue);
            } else {
                fixedImages[i].setImageResource(R.drawable.start_point_gray);
            }
        }
    }

   


    /**
     * Releases the cached guide images and the pager references; the adapter's release runs before
     * pageViews.clear, which then finds the shared list already empty.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(start_page_1_botton!=null){
            start_page_1_botton.destroyDrawingCache();
            start_page_1_botton=null;
        }
        if(start_page_2_title!=null){
            start_page_2_title.destroyDrawingCache();
            start_page_2_title=null;
        }
        if(start_page_2_botton!=null){
            start_page_2_botton.destroyDrawingCache();
            start_page_2_botton=null;
        }
        if(start_page_3_title!=null){
            start_page_3_title.destroyDrawingCache();
            start_page_3_title=null;
        }
        if(start_page_3_botton!=null){
            start_page_3_botton.destroyDrawingCache();
            start_page_3_botton=null;
        }
        if(start_page_4_title!=null){
            start_page_4_title.destroyDrawingCache();
            start_page_4_title=null;
        }
        if(start_page_4_botton!=null){
            start_page_4_botton.destroyDrawingCache();
            start_page_4_botton=null;
        }
        if(mViewPagerAdapter!=null){
            mViewPagerAdapter.release();
            mViewPagerAdapter=null;
        }
        if (mViewPager!=null){
            mViewPager=null;
        }
        if (pageViews!=null) {
            pageViews.clear();
            pageViews = null;
        }
        if(inflater!=null){
            inflater=null;
        }

    }
}
