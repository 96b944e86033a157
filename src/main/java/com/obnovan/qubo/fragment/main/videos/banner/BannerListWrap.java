/*
 * Loads banner and ranking data with one "F00.107" POST request, then fills a CoustomViewPager
 * with clickable banner images and dot indicators, and fills a row with ranked user avatars plus
 * fixed trailing entries. A Handler moves the pager forward every intervalTime ms. The pager's
 * touch callback pauses and resumes that loop. indexCycle is shared by the Handler, the
 * page-change listener and setCurrentItem, so auto-advance carries on from whatever page a swipe
 * left. The constructor builds the trailing rank entries before any data arrives; the family entry
 * appears only after a successful load supplies homeurl.
 */
package com.obnovan.qubo.fragment.main.videos.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.obnovan.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.h5.QaWebViewActivity;
import com.obnovan.qubo.activity.newActive.NewActiveListActivity;
import com.obnovan.qubo.activity.quwen.QuWenListActivity;
import com.obnovan.qubo.activity.rank.PersonsMainActivity;
import com.obnovan.qubo.base.jsonparser.InterfaceResultParser;
import com.obnovan.qubo.base.loopj.RequestClient;
import com.obnovan.qubo.base.loopj.RequestPostJsonWrap;
import com.obnovan.qubo.utils.DensityUtil;
import com.obnovan.qubo.utils.GoUserHomePageUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.banner.BannerListBody;
import com.obnovan.qubo.vo.banner.BannerListVo;
import com.obnovan.qubo.vo.banner.BannerVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.qubo.widget.ImageViewTopCrop;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * Implements the pager's touch callback so a finger on the banner can stop auto-scrolling until it
 * is released.
 */
public class BannerListWrap implements CoustomViewPager.OnTouchMoveCallBack {

	private Context mContext;
	private CoustomViewPager viewPager;
	/**
	 * 滚动的图片轮播
	 */
	private ArrayList<BannerVo>bannerVos=new ArrayList<BannerVo>();
    /**
     * One dot per banner, rebuilt by each updateBanner and handed to the page-change listener,
     * which recolours them.
     */
    private ImageView[] pointImageViews;
    
    
	public interface ICallDataBack{
		public void onCallDataBack(BannerListVo listvo);
	}	
	private ICallDataBack callDataBack;

	View rootView=null;
	/**
	 * Empty until a successful response carries a non-empty homeurl; addLastView adds the family
	 * entry only when this is non-empty.
	 */
	String homeurl="";
    LinearLayout rank_four_layout;
	/**
	 * viewPager 点的容器
	 */
	LinearLayout viewGroup;
	/**
	 * The header height is screen width * 200 / 640 in integer maths, e.g. a 1080 px wide screen
	 * gives 216000 / 640 = 337 px. addLastView runs here with homeurl still empty, so at first
	 * only the "全部榜单" entry is shown.
	 */
	public BannerListWrap(Context context, View rootview, ICallDataBack callDataBack){
		mContext=context;
		this.callDataBack=callDataBack;
		rootView = rootview;
		View ll_videos_head_root=rootview.findViewById(R.id.ll_videos_head_root);		
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DeviceInfoUtil.getScreenWidth(mContext)*200/640);
		ll_videos_head_root.setLayoutParams(params);
		viewPager = (CoustomViewPager) rootview.findViewById(R.id.viewPager);
		viewPager.setmOnTouchMoveCallBack(this);
		viewGroup = (LinearLayout) rootview.findViewById(R.id.viewGroup);
		rank_four_layout=(LinearLayout)rootview.findViewById(R.id.rank_four_layout);
		addLastView();
	}

	
	public ICallDataBack getCallDataBack() {
		return callDataBack;
	}

	public void setCallDataBack(ICallDataBack callDataBack) {
		this.callDataBack = callDataBack;
	}
	
	public void loadListDate() {
		HashMap<String, String> map=new HashMap<String, String>();
		// The request carries the stored user token and an empty parameter map; if the entity
		// comes back null, no request is sent and nothing on screen changes.
		StringEntity stringEntity=RequestPostJsonWrap.generateCommonPostEntity(mContext, "F00.107", UserInfoPreUtil.getInstance(mContext).getSpUserToken(), 1, 1, 1, map);
		if(null!=stringEntity){
			RequestClient.post(mContext, stringEntity, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					// UI feedback is skipped when the context is an Activity that is already
					// finishing.
					if((mContext instanceof Activity && ((Activity)mContext).isFinishing())){
					}else{
						Toast.makeText(mContext, R.string.network_connect_error, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					if((mContext instanceof Activity && ((Activity)mContext).isFinishing())){	}else{
						// The response is parsed with the same interface code; a null body, header
						// or result is ignored with no message to the user.
						BannerListBody resultBody=(BannerListBody)InterfaceResultParser.getResultBodyFromJson(mContext, "F00.107", responseString);
						if(null!=resultBody){
							ResultHeaderVo resultVo=resultBody.getHeader();
							BannerListVo listVo=resultBody.getBody();
							if(null!=resultVo){
								String result=resultVo.getResult();
								if(null!=result){	
									if("1".equals(result)){
										if(null!=listVo){
											// An empty homeurl keeps the previous value. homeurl
											// must be set before updateRank, because updateRank
											// ends in addLastView, which reads it to decide on the
											// family entry.
											if(!TextUtils.isEmpty(listVo.getHomeurl())){
												homeurl=listVo.getHomeurl();
											}
											updateBanner(listVo.getBanner());		
											updateRank(listVo.getUser());
											
											// The caller is notified only after the banner and
											// rank views have been rebuilt from the same list.
											if (callDataBack != null){
												callDataBack.onCallDataBack(listVo);
											}
										}
									}else if("-18".equals(resultVo.getResultID()) ||"-199".equals(resultVo.getResultID())){
									}else{
										// Any result other than "1" is shown raw as a toast,
										// except when resultID is "-18" or "-199", which stay
										// silent.
										Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
					}
				}
				
				@Override
				public void onFinish() {
					if((mContext instanceof Activity && ((Activity)mContext).isFinishing())){
					}else{
					}
				}
			});
		}
	}
	/**
	 * Appends the trailing rank entries to rank_four_layout. The layout params are read only after
	 * addView, because the view was inflated without a parent and gets LinearLayout params only
	 * once it is added. Weight 1 makes all entries in the row share its width equally.
	 */
	public void addLastView(){
		View view_rank=LayoutInflater.from(mContext).inflate(R.layout.item_rank_view, null,false);
		ImageViewSimpleDrawee user_photo=(ImageViewSimpleDrawee)view_rank.findViewById(R.id.user_photo);
		user_photo.setImageURI(R.drawable.main_live_rank);
		user_photo.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View view) {	
				
				mContext.startActivity(new Intent(mContext,PersonsMainActivity.class));
				
			}
		});
		TextView user_rank_name=(TextView)view_rank.findViewById(R.id.user_rank_name);
		user_rank_name.setText("全部榜单");
		rank_four_layout.addView(view_rank);
		LinearLayout.LayoutParams rank_params=(LinearLayout.LayoutParams)view_rank.getLayoutParams();
		rank_params.weight=1;
		if(!TextUtils.isEmpty(homeurl)){
			View view_family=LayoutInflater.from(mContext).inflate(R.layout.item_rank_view, null,false);
			ImageViewSimpleDrawee user_photo_family=(ImageViewSimpleDrawee)view_family.findViewById(R.id.user_photo);
			user_photo_family.setImageURI(R.drawable.main_live_family);
			user_photo_family.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View view) {	
					// homeurl is checked again at click time, so an empty value opens nothing.
					if(!TextUtils.isEmpty(homeurl)){
						Intent intent=new Intent(mContext,QaWebViewActivity.class);
						intent.putExtra(QaWebViewActivity.ACTIVE_URL, homeurl);
						intent.putExtra("title", "家族");
						mContext.startActivity(intent);
					}
				}
			});
			TextView user_rank_name_family=(TextView)view_family.findViewById(R.id.user_rank_name);
			user_rank_name_family.setText("家族");
			rank_four_layout.addView(view_family);
			LinearLayout.LayoutParams family_params=(LinearLayout.LayoutParams)view_family.getLayoutParams();
			family_params.weight=1;
		}
	}
	/**
	 * Rebuilds the rank row from scratch: one avatar per user, then the trailing entries from
	 * addLastView. A null list leaves only the trailing entries.
	 */
	public void updateRank(ArrayList<UserVo> userlists){
		rank_four_layout.setVisibility(View.VISIBLE);
		rank_four_layout.removeAllViews();
		if(null!=userlists){		
			for(int idex=0; idex<userlists.size(); idex++){
				final UserVo uservo=userlists.get(idex);
				View view=LayoutInflater.from(mContext).inflate(R.layout.item_rank_view, null,false);
				ImageViewSimpleDrawee user_photo=(ImageViewSimpleDrawee)view.findViewById(R.id.user_photo);
				user_photo.setImageURI(uservo.getUrl(),300);
				user_photo.setOnClickListener(new OnClickLimitListener() {
					@Override
					public void onClickLimit(View view) {	
						GoUserHomePageUtil.goUserHomePage(mContext, uservo);
					}
				});
				
				ImageView use_v_or_not = (ImageView) view.findViewById(R.id.use_v_or_not);
				PublicUtils.showUserV(use_v_or_not, uservo.getLevel());
				// An official level of "2" overrides whatever showUserV set and forces the badge
				// visible with the user_v_g image.
				if("2".equals(uservo.getOfficiallevel())){
					use_v_or_not.setVisibility(View.VISIBLE);
					use_v_or_not.setImageResource(R.drawable.user_v_g);
				}
				TextView user_rank_name=(TextView)view.findViewById(R.id.user_rank_name);
				// Types "1" to "3" pick a label; any other type keeps the layout's default text.
				if ("1".equals(uservo.getType())){
					user_rank_name.setText("星榜周冠");
				}else if ("2".equals(uservo.getType())){
					user_rank_name.setText("嗨榜周冠");
				}else if ("3".equals(uservo.getType())){
					user_rank_name.setText("人气周冠");
				}

				rank_four_layout.addView(view);
				LinearLayout.LayoutParams rank_params=(LinearLayout.LayoutParams)view.getLayoutParams();
				rank_params.weight=1;
			}
		}
		

		addLastView();
	}
	/**
	 * Clears the pager and resets indexCycle to 0 before rebuilding. A null or empty list hides
	 * rootView instead of building pages.
	 */
	public void updateBanner(ArrayList<BannerVo> bannervoss){
		if (viewPager != null){
			viewPager.removeAllViews();
		}
		indexCycle=0;
		if(null != bannervoss && bannervoss.size() > 0){
			if (rootView != null ) rootView.setVisibility(View.VISIBLE);
			bannerVos=bannervoss;
			List<View> mListViews=new ArrayList<View>();
			for(int index=0; index<bannerVos.size(); index ++){
				// Each page's click handler captures its own bean. Type "1" opens the web page
				// only when a forward URL is present; types "2" and "3" open list screens; "4"
				// opens a user home page; any other type ignores the click.
				final BannerVo bean=bannerVos.get(index);
				ImageViewTopCrop topCrop=new ImageViewTopCrop(mContext);
				topCrop.setBackgroundResource(R.drawable.common_image_top_background);
				// A new hierarchy is built for each page because a Fresco drawee hierarchy must
				// not be shared between views. It fades images in over 300 ms over a stretched
				// placeholder.
				GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
						.setFadeDuration(300)
						.setPlaceholderImage(mContext.getResources().getDrawable(R.drawable.common_image_top_background),ScalingUtils.ScaleType.FIT_XY)
						.build();
				topCrop.setHierarchy(hierarchy);
				topCrop.setImageURI(bannerVos.get(index).getUrl(), mContext);
				topCrop.setOnClickListener(new OnClickLimitListener() {
					@Override
					public void onClickLimit(View v) {	
						if("1".equals(bean.getType())){
							if(!TextUtils.isEmpty(bean.getForwordurl())){
								Intent it = new Intent();
								it.putExtra("title", bean.getTitle());
								it.putExtra("active_url", bean.getForwordurl());
								it.setClass(mContext, QaWebViewActivity.class);
								mContext.startActivity(it);
							}
						}else if("2".equals(bean.getType())){
							goActiveListActivity();
						}else if("3".equals(bean.getType())){
							goQuWenListActivity();
						}else if("4".equals(bean.getType())){
							GoUserHomePageUtil.goUserHomePage(mContext,bean.getUserid(),bean.getStar(),bean.getVip());
							
						}
					
					}
				});
				mListViews.add(topCrop);
			}
			int imageSize = bannerVos.size();
	        pointImageViews = new ImageView[imageSize];
	        viewGroup.removeAllViews();
	        ImageView imageView;
	        // Each dot is 8 dp square with a 10 dp left margin. Since indexCycle was just reset,
	        // the first dot starts solid and the rest hollow.
	        for (int i = 0; i < imageSize; i++) {
	            imageView = new ImageView(mContext);
	            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
	            		DensityUtil.dip2px(mContext, 8),DensityUtil.dip2px(mContext, 8));
	            params.leftMargin=(DensityUtil.dip2px(mContext, 10));
	            imageView.setLayoutParams(params);
	            pointImageViews[i] = imageView;
	            if (i == indexCycle) {
	                pointImageViews[i].setBackgroundResource(R.drawable.ic_solid_circle);
	            } else {
	                pointImageViews[i].setBackgroundResource(R.drawable.ic_hollow_circle);
	            }
	            viewGroup.addView(pointImageViews[i]);
	        }
			ViewPagerAdapter mAdapter=new ViewPagerAdapter(mListViews);
			viewPager.setAdapter(mAdapter);
			BannerPageChangeListener bannerPageChangeListener = new BannerPageChangeListener(pointImageViews);
			viewPager.setOnPageChangeListener(bannerPageChangeListener);
			setCurrentItem();
			// Pending ticks are removed before a single new one is scheduled, so repeated
			// updateBanner calls never run several auto-scroll loops at once.
			mHandler.removeCallbacksAndMessages(null);
			mHandler.sendEmptyMessageDelayed(0, intervalTime);
		}else{
			if (rootView != null ) rootView.setVisibility(View.GONE);
		}
	}
	/**
	 * Each tick advances indexCycle unless a touch is in progress; setCurrentItem then wraps it
	 * into range.
	 */
	private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mContext instanceof Activity && ((Activity)mContext).isFinishing()){
            	return;
            }
            if (!isOnTouchMove){
            	indexCycle++;
            	setCurrentItem();
            }
            // The tick reschedules itself, even while a touch is in progress. The loop stops when
            // the hosting Activity is finishing, or when setOnTouchMove(true) removes all messages.
            mHandler.sendEmptyMessageDelayed(0, intervalTime);
        }
    };

	
	/**
	 * Delay in milliseconds between automatic page changes, also used when resuming after a touch.
	 */
	private int intervalTime = 3000;  //自动播放间隔时间
	/**
	 * Index of the displayed banner; after setCurrentItem it lies in 0 to bannerVos.size() - 1.
	 */
	int indexCycle=0;
	private boolean isOnTouchMove = false;
	/**
	 * Keeps indexCycle and the dots in step with the page the pager actually selected, whether the
	 * change came from a swipe or from setCurrentItem.
	 */
	public class BannerPageChangeListener implements ViewPager.OnPageChangeListener{
        private ImageView[] imageViews;
        
        public ImageView[] getImageViews() {
			return imageViews;
		}

		public void setImageViews(ImageView[] imageViews) {
			this.imageViews = imageViews;
		}

		public BannerPageChangeListener(ImageView[] imageViews){
            this.imageViews = imageViews;
        }
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			indexCycle = index;
            if (imageViews != null) {
                for (int i = 0; i < imageViews.length; i++) {
                    // Null entries are skipped, so a partly filled dot array is tolerated.
                    if (imageViews[i]!=null) {
                        if (indexCycle == i) {
                            imageViews[i].setBackgroundResource(R.drawable.ic_solid_circle);
                        } else {
                            imageViews[i].setBackgroundResource(R.drawable.ic_hollow_circle);
                        }
                    }
                }
            }
		}
	}
	/**
	 * Holds one prebuilt view per banner; pages are never recycled, and the same view objects are
	 * added back on each instantiate.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		public List<View> mListViews;
		public ViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}
		@Override
		public void destroyItem(final View container, final int position, Object object) {
			// Removal is deferred to a later message. instantiateItem copes with a view that is
			// still attached by removing it before adding it again.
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

		@Override
		public Object instantiateItem(View container, int position) {
			// 先移除 再添加
			for (int index = 0; index < ((ViewPager) container).getChildCount(); index++) {
				View viewAt = ((ViewPager) container).getChildAt(index);
				if (viewAt == mListViews.get(position)) {
					((ViewPager) container).removeView(mListViews.get(position));
				}
			}
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page key returned by instantiateItem is the view itself, so identity comparison
			// is enough.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
		
		/**
		 * After release the list is null and getCount would fail, so the adapter must not be
		 * attached to a pager any more.
		 */
		public void release(){
			if(null!=mListViews){
				mListViews.clear();
				mListViews=null;
			}
		}
	}
	
	@Override
	public void setOnTouchMove(boolean is) {
		isOnTouchMove = is;
		if(isOnTouchMove) {
			if(mHandler != null){
            	mHandler.removeCallbacksAndMessages(null);
            }
		} else {
			if(mHandler != null){
            	mHandler.sendEmptyMessageDelayed(0, intervalTime);
            }
		}
	}
	

	/*设置轮播的当前页*/
	public void setCurrentItem(){
		if(null != bannerVos){
        	if(indexCycle>=bannerVos.size()){
        		indexCycle=0;
            }
        }else{
        	indexCycle=0;
        }
        if(null != viewPager){
        	if(indexCycle == 0){
        		viewPager.setCurrentItem(indexCycle, false);
        	}else{
        		viewPager.setCurrentItem(indexCycle);
        	}
        }		
	}
	
	
	/**
	 * Opens the activity list screen for banners of type "2".
	 */
	private void goActiveListActivity(){
		Intent intent = new Intent();
		intent.setClass(mContext, NewActiveListActivity.class);
		mContext.startActivity(intent);
	}
	
	/**
	 * Opens the QuWen list screen for banners of type "3".
	 */
	private void goQuWenListActivity(){
		Intent intent = new Intent();
		intent.setClass(mContext, QuWenListActivity.class);
		mContext.startActivity(intent);
	}
	
	
}
