/*
 * Shows a pull-to-refresh, paged list of prize activities. Each row is drawn either as a large
 * card with up to two video thumbnails or as a compact card, chosen by the item's label state. The
 * base activity builds each request from getCustomRequestType and getCustomRequestBodyMap, and
 * reads the rows' data from voList through getViewListData. getCustomCovertView inflates and sizes
 * a row, and initCustomCovertView binds one item to it. Tapping a row opens the detail screen, and
 * tapping a thumbnail plays its video through the shared WatchVideoEnter, which is resumed in
 * onResume.
 */
package com.obnovan.qubo.activity.newActive;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResponseBodyBase;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.RefreshingListBaseActivity;
import com.obnovan.qubo.activity.video.wrap.WatchVideoEnter;
import com.obnovan.qubo.utils.DateUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.vo.new_active_list_vo.NewActiveListBody;
import com.obnovan.qubo.vo.new_active_list_vo.NewActiveVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.qubo.widget.ImageViewTopCrop;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewActiveListActivity extends RefreshingListBaseActivity {

	/**
	 * Backing list for every row: getCustomListCount reports its size, getViewListData hands it to
	 * the base class, and its last element supplies the paging cursor in getCustomRequestBodyMap.
	 */
	ArrayList<NewActiveVo> voList = new ArrayList<NewActiveVo>();
	
	/**
	 * Created in onCreate and reused by the thumbnail click handlers; onResume forwards the resume
	 * to it.
	 */
	WatchVideoEnter mWatchVideoEnter;
	
	boolean isClickGoHomePage = true;
	/**
	 * Thumbnail height in pixels; the 200 default is replaced in onCreate before any row is built.
	 */
	int singItemWh = 200;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NoTopBar();
		super.onCreate(savedInstanceState);
		mWatchVideoEnter = new WatchVideoEnter(this);
		// Half of the screen width left after the margins, so two thumbnails fit side by side; for
		// example, screenWidth 1080 with a margin of 40 gives (1080 - 40) / 2 = 520.
		singItemWh = (screenWidth - getResources().getDimensionPixelSize(R.dimen.new_active_margin_all)) / 2;
		containerView = (ViewGroup) this.findViewById(R.id.container_view);
		// Runs before loadListData; if it leaves isListViewRefreshing true, the first request
		// carries no paging cursor.
		setListViewRefreshing();
		initView();
		loadListData();

	}
	
	private void initView(){
		back = (ImageButton) findViewById(R.id.btn_back);
		TextView tv_next = (TextView) findViewById(R.id.btn_next);
		// The top-right button is relabelled here and, when clicked, calls
		// PublicUtils.publishActive with the current user info.
		tv_next.setText("发起活动");
		tv_next.setTextColor(getResources().getColor(R.color.black));
		tv_next.setPadding(8, 12, 8, 12);
		tv_next.setBackgroundResource(R.drawable.shape_r0_fed501_s2_000000);
		title = (TextView) findViewById(R.id.title);

		back.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				NewActiveListActivity.this.finish();
			}
		});

		title.setText(getViewTitle());
		

		tv_next.setOnClickListener(new OnClickLimitListener() {
			public void onClickLimit(View v) {
				PublicUtils.publishActive(NewActiveListActivity.this,getUserInfoUtil());
			}
		});

		containerView = (ViewGroup) findViewById(R.id.container_view);
	}
	
	public void notifyLoadListEnd(){
		super.notifyLoadListEnd();
		
	}

	@Override
	protected String getViewTitle() {
		return "有奖活动";
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reset to true every time the screen comes back to the foreground.
		isClickGoHomePage = true;
		if(mWatchVideoEnter != null)
		{
			mWatchVideoEnter.resume();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_common_page_with_top_bar;
	}

	@Override
	public int getCustomListCount() {
		return voList.size();
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}


	@Override
	public boolean isUserListCache() {
		return true;
	}

	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return true;
	}

	@Override
	public void updateHeadData(ResponseBodyBase resultBod) {
		super.updateHeadData(resultBod);
		
		// Casts without a check, so the response must be a NewActiveListBody; the activity time it
		// carries is stored in the user info.
		String activtiytime = ((NewActiveListBody) resultBod).getBody().getActivitytime();
		getUserInfoUtil().setActiveTime(activtiytime);
	}
	@SuppressLint("InflateParams")
	@Override
	public View getCustomCovertView(final int position, View convertView,
			ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so no bound state
		// from an earlier position carries over.
		convertView = inflater.inflate(R.layout.item_new_activie_list, null);
		View imageViewLeft = convertView.findViewById(R.id.picture_big_left);
		View imageViewright = convertView.findViewById(R.id.picture_big_right);
		
		android.widget.LinearLayout.LayoutParams imgDirectLeft = (android.widget.LinearLayout.LayoutParams) imageViewLeft.getLayoutParams();
		// Both thumbnail containers get height singItemWh, which ties row height to the screen
		// width.
		imgDirectLeft.height = singItemWh;
		imageViewLeft.setLayoutParams(imgDirectLeft);
		
		android.widget.LinearLayout.LayoutParams imgDirectRight = (android.widget.LinearLayout.LayoutParams) imageViewLeft.getLayoutParams();
		imgDirectRight.height = singItemWh;
		imageViewright.setLayoutParams(imgDirectRight);
		
		return convertView;
	}
	
	/**
	 * Fills the large card: the join count falls back to "0", and the day and month labels come
	 * from begintime and are hidden when it is empty.
	 */
	public void initBigActiveView(View convertView,final int position){
			TextView active_watch_num = (TextView) convertView.findViewById(R.id.active_watch_num);
			if(!StringUtil.isEmpty(voList.get(position).getJoinnums())){
				active_watch_num.setText(voList.get(position).getJoinnums());
			}else{
				active_watch_num.setText("0");
			}
			
			TextView active_date_day = (TextView) convertView.findViewById(R.id.active_date_day);
			TextView active_date_month = (TextView) convertView.findViewById(R.id.active_date_month);
			if (!StringUtil.isEmpty(voList.get(position).getBegintime())) {
				active_date_day.setVisibility(View.VISIBLE);
				active_date_day.setText(DateUtil.getDate(voList.get(position).getBegintime(), "d"));
				
				active_date_month.setVisibility(View.VISIBLE);
				active_date_month.setText(DateUtil.getDate(voList.get(position).getBegintime(), "M月"));
			}else{
				active_date_day.setVisibility(View.GONE);
				active_date_month.setVisibility(View.GONE);
			}
			
			TextView active_name = (TextView) convertView.findViewById(R.id.active_name);
			if(!StringUtil.isEmpty(voList.get(position).getTitle())){
				active_name.setVisibility(View.VISIBLE);
				active_name.setText(voList.get(position).getTitle());
			}else{
				active_name.setVisibility(View.GONE);
			}
			
			TextView active_des = (TextView) convertView.findViewById(R.id.active_des);
			if(!StringUtil.isEmpty(voList.get(position).getContent())){
				// The description is trimmed before display, so leading and trailing blank lines
				// are not shown.
				active_des.setText(voList.get(position).getContent().trim());
				active_des.setVisibility(View.VISIBLE);
			}else{
				active_des.setVisibility(View.GONE);
			}
			
			final View picture_big_left = convertView.findViewById(R.id.picture_big_left);
			final View picture_big_right = convertView.findViewById(R.id.picture_big_right);
			
			final ArrayList<VideoVo> videoList = voList.get(position).getVideo();
			// Null or empty video list hides both thumbnails; one video shows the left one and
			// makes the right INVISIBLE, so it keeps its layout space; two or more show both;
			// videos past index 1 are ignored.
			if(videoList != null && videoList.size() > 0){
				if(videoList.size() >= 1 && videoList.get(0) != null){
					picture_big_left.setVisibility(View.VISIBLE);
					ImageViewTopCrop big_photo_left = (ImageViewTopCrop) picture_big_left.findViewById(R.id.big_photo_left);
					// The click handlers below capture this row's videoList and run later on the
					// UI thread.
					big_photo_left.setImageURI(videoList.get(0).getUrl(),300);
					picture_big_left.setOnClickListener(new OnClickLimitListener() {
						@Override
						public void onClickLimit(View v) {
								if (mWatchVideoEnter==null) {
									// Recreates the video launcher if it is null at click time.
									mWatchVideoEnter = new WatchVideoEnter(NewActiveListActivity.this);
								}
								mWatchVideoEnter.enterVideo(videoList.get(0),new com.obnovan.qubo.activity.video.wrap.WatchVideoEnter.DeleteDelegate(){

									@Override
									public void videoDeleted(VideoVo vo) {
									}});
							}
					});
					
					ImageView videos_type_left = (ImageView) picture_big_left.findViewById(R.id.videos_type_left);
					videos_type_left.setVisibility(View.VISIBLE);
					// Video type "1" gets the live icon, "2" the replay icon, and any other value
					// hides the icon.
					if("1".equals(videoList.get(0).getVideotype())){
						videos_type_left.setImageResource(R.drawable.icon_main_live);
					}else if("2".equals(videoList.get(0).getVideotype())){
						videos_type_left.setImageResource(R.drawable.icon_main_reply);
					}else{
						videos_type_left.setVisibility(View.GONE);
					}
					
					TextView active_praised_left = (TextView) picture_big_left.findViewById(R.id.active_praised_left);
					if(!StringUtil.isEmpty(videoList.get(0).getTitle())){
						active_praised_left.setText(videoList.get(0).getTitle());
					}else{
						active_praised_left.setText("");
					}
				}else{
					// Here both thumbnails are hidden, but the block below can show the right one
					// again: for [null, video] the left stays gone and the right is displayed.
					picture_big_left.setVisibility(View.GONE);
					picture_big_right.setVisibility(View.GONE);
				}
				
				if(videoList.size() >= 2 && videoList.get(1) != null){
					picture_big_right.setVisibility(View.VISIBLE);
					ImageViewTopCrop big_photo_right = (ImageViewTopCrop) picture_big_right.findViewById(R.id.big_photo_right);
					big_photo_right.setImageURI(videoList.get(1).getUrl(),300);
				
					picture_big_right.setOnClickListener(new OnClickLimitListener() {
			    			@Override
			    			public void onClickLimit(View v) {
			    				mWatchVideoEnter.enterVideo(videoList.get(1),new com.obnovan.qubo.activity.video.wrap.WatchVideoEnter.DeleteDelegate(){
									@Override
									public void videoDeleted(VideoVo vo) {
									}});
			    			}
						});
					
					ImageView videos_type_right = (ImageView) picture_big_right.findViewById(R.id.videos_type_right);
					videos_type_right.setVisibility(View.VISIBLE);
					if("1".equals(videoList.get(1).getVideotype())){
						videos_type_right.setImageResource(R.drawable.icon_main_live);
					}else if("2".equals(videoList.get(1).getVideotype())){
						videos_type_right.setImageResource(R.drawable.icon_main_reply);
					}else{
						videos_type_right.setVisibility(View.GONE);
					}
					
					TextView active_praised_right = (TextView) picture_big_right.findViewById(R.id.active_praised_right);
					if(!StringUtil.isEmpty(videoList.get(1).getTitle())){
						active_praised_right.setText(videoList.get(1).getTitle());
					}else{
						active_praised_right.setText("");
					}
				}else{
					// INVISIBLE rather than GONE keeps the left thumbnail at half width.
					picture_big_right.setVisibility(View.INVISIBLE);
				}
			}else{
				picture_big_left.setVisibility(View.GONE);
				picture_big_right.setVisibility(View.GONE);
			}
	}

	@Override
	public void initCustomCovertView(final View convertView, final int position) {

		LinearLayout active_big  = (LinearLayout) convertView.findViewById(R.id.active_big);
		LinearLayout active_small  = (LinearLayout) convertView.findViewById(R.id.active_small);
		// Both sections start hidden, so a null item or one with an empty labelstate shows neither
		// card.
		active_big.setVisibility(View.GONE);
		active_small.setVisibility(View.GONE);
		if(voList.get(position) != null){
				if(!StringUtil.isEmpty(voList.get(position).getLabelstate())){
					
					// Labelstate "1" or "2" selects the large card; any other non-empty value
					// selects the compact card.
					if(!"1".equals(voList.get(position).getLabelstate()) && !"2".equals(voList.get(position).getLabelstate())){
						//小活动
						if(isFirstShowSmall){
						// Records the position of the first compact item bound since the activity
						// was created; the flag turns false after that, so later compact rows
						// never replace it.
						isFirstShowSmallPostion = position;
						}
						isFirstShowSmall = false;
						active_big.setVisibility(View.GONE);
						active_small.setVisibility(View.VISIBLE);
						initSmallView(convertView,position);
							
					}else{
						 //大活动
						active_big.setVisibility(View.VISIBLE);
						active_small.setVisibility(View.GONE);
						initBigActiveView(convertView,position);
					}
				}
		}else{
			active_big.setVisibility(View.GONE);
			active_small.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent();
				// The whole row opens the detail screen, passing the item's getEnterActiveVo under
				// NewActiveDetailActivity.ACTIVE_DATA; position is captured, so voList must still
				// hold that index when clicked.
				intent.putExtra(NewActiveDetailActivity.ACTIVE_DATA, voList.get(position).getEnterActiveVo());
				intent.setClass(NewActiveListActivity.this, NewActiveDetailActivity.class);
				NewActiveListActivity.this.startActivity(intent);					
			}
		});
	}
	
	public boolean isFirstShowSmall = true;
	public int isFirstShowSmallPostion;
	private void initSmallView(View convertView,int position){
		// the section title is shown only above the first small item
		LinearLayout small_title  =(LinearLayout) convertView.findViewById(R.id.small_title);
		// The compact section header is shown only on the row whose position matches the recorded
		// first compact position.
		if(position == isFirstShowSmallPostion){
			small_title.setVisibility(View.VISIBLE);
		}else {
			small_title.setVisibility(View.GONE);
		}
		
		ImageViewSimpleDrawee iv_active_url = (ImageViewSimpleDrawee) convertView.findViewById(R.id.iv_active_url);
		// With no url the image view is left as inflated, because every row is freshly created.
		if(!StringUtil.isEmpty(voList.get(position).getUrl())){
			iv_active_url.setImageURI(voList.get(position).getUrl(),300);
		}
		
		TextView active_name = (TextView) convertView.findViewById(R.id.active_name_small);
		TextView active_desc = (TextView) convertView.findViewById(R.id.active_desc);
		if(!StringUtil.isEmpty(voList.get(position).getTitle())){
			active_name.setVisibility(View.VISIBLE);
			active_name.setText(voList.get(position).getTitle());
		}else{
			active_name.setVisibility(View.GONE);
		}
		if(!StringUtil.isEmpty(voList.get(position).getContent())){
			active_desc.setText(voList.get(position).getContent().trim());
			active_desc.setVisibility(View.VISIBLE);
		}else{
			active_desc.setVisibility(View.GONE);
		}
		
		TextView active_watch_num = (TextView) convertView.findViewById(R.id.active_watch_num_small);
		if(!StringUtil.isEmpty(voList.get(position).getJoinnums())){
			active_watch_num.setText(voList.get(position).getJoinnums());
		}else{
			// Same "0" fallback for the join count as on the large card.
			active_watch_num.setText("0");
		}
	}
	/**
	 * Removes the first list entry whose id equals the given video's id, refreshes the list and
	 * stops; null input or no match leaves the list unchanged.
	 */
	private void updateDeleted(VideoVo vo){
		if(vo == null || voList == null){
			return;
		}
		for (int i = 0; i < voList.size(); i++) {
			// getId() is called on the list item, so every entry must have a non-null id.
			if(voList.get(i).getId().equals(vo.getId()))
			{
				voList.remove(i);
				updateListView();
				break;
			}
		}
	}

	@Override
	public String getCustomRequestType() {
		return "F00.61";
	}

	@Override
	public List getViewListData() {
		return voList;
	}

	@Override
	public void addAll(ResponseBodyBase resultBody) {
		super.addAll(resultBody);
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		// Builds the paging cursor: on load-more it sends the last item's id and begintime, for
		// example the 20th item's values after a first page of 20; during a refresh or with an
		// empty list the map stays empty.
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		
			if (!isListViewRefreshing()) {
				NewActiveVo lastone = null;
				if(voList != null && voList.size() > 0)
				{
					lastone  = voList.get(voList.size() - 1);
				}
				if(lastone != null)
				{
					bodyMap.put("id", lastone.getId());
					bodyMap.put("begintime", lastone.getBegintime());
				}
			}
		return bodyMap;
	}

	@Override
	public boolean isShowEmpty() {
		return true;
	}

	private AlertDialog dialog;


	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
