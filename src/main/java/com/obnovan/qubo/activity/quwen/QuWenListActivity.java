/*
 * Shows a pull-to-refresh, pageable list of funny videos on top of a refreshing-list base
 * activity, which calls back into this class for the request type, request parameters, row views
 * and backing list. On refresh, the response head replaces the editor list and the expression
 * value and clears the earliest-time cursor. While rows are bound, the earliest creation time is
 * tracked so the next load-more request can send it along with the last item's cover. Tapping a
 * row opens the detail screen for a result, and a successful watch reported back raises that row's
 * view count by one and redraws the list.
 */
package com.obnovan.qubo.activity.quwen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.ToolUtils;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResponseBodyBase;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.RefreshingListBaseActivity;
import com.obnovan.qubo.utils.DateUtil;
import com.obnovan.qubo.vo.quwen.QuwenEditorVo;
import com.obnovan.qubo.vo.quwen.QuwenListBody;
import com.obnovan.qubo.vo.quwen.QuwenListVo;
import com.obnovan.qubo.vo.quwen.QuwenVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.qubo.widget.ImageViewTopCrop;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搞趣列表
 */
public class QuWenListActivity extends RefreshingListBaseActivity{

	/** 列表数据*/
	ArrayList<QuwenVo> voList = new ArrayList<QuwenVo>();
	/**
	 * Replaced by the editor list from the response head on a refresh, when the server sends one.
	 */
	ArrayList<QuwenEditorVo> editorVo = new ArrayList<QuwenEditorVo>();
	
	/** 刷新时由服务端下发，进入详情时传递*/
	private String expression = "0";
	
	/** onResume时重置为true*/
	boolean isClickGoHomePage = true;
	
	/** 点击更新对应的index*/
	private int clickIndex = -1;

	/** 列表中最早的创建时间，加载更多时作为date参数*/
	String mCreatetime = "";

	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);		
		containerView=(ViewGroup) findViewById(R.id.container_view);
		setListViewRefreshing();
		loadListData();
	}
	
	@Override
	protected String getViewTitle(){
		return "搞趣视频";
	}
	
	@Override
	protected boolean getSwipeAble(){
		return true;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	public void onResume(){
		super.onResume();
		isClickGoHomePage = true;
	}
	
	@Override
	public int getCustomListCount() {
		return voList.size();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_common_list;
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		// Removing existing children first keeps exactly one list view in the container if this is
		// called again.
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public boolean isUserListCache() {
		return true;
	}

	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return true;
	}

	@SuppressLint("InflateParams")	
	@Override
	public View getCustomCovertView(int position, View convertView,ViewGroup parent) {
		// A fresh row view is inflated for every position and the recycled view is ignored, so
		// each bind starts from the layout's defaults.
		convertView=inflater.inflate(R.layout.item_videos_quwen_list,null);
		return convertView;
	}

	@Override
	public void initCustomCovertView(View convertView,final int position) {
		
		View quwen_date_layout = convertView.findViewById(R.id.quwen_date_layout);
		TextView quwen_date_text = (TextView) convertView.findViewById(R.id.quwen_date_text);
		
		View last_view = convertView.findViewById(R.id.last_view);
		// Spacer under the final row; the test position >= size - 1 shows it only for the last
		// item.
		if(position >= voList.size() -1){
			last_view.setVisibility(View.VISIBLE);
		}else{
			last_view.setVisibility(View.GONE);
		}
		
		/** 日期头部的展示，第一项额外显示描述*/
		LinearLayout ll_desc = (LinearLayout) convertView.findViewById(R.id.ll_desc);
		if(position == 0){
			
			/** 时间头部点展示*/
			if(!StringUtil.isEmpty(voList.get(position).getCreatetime())){
				quwen_date_layout.setVisibility(View.VISIBLE);
				// When compareSameDate returns 0 for now and the first item's time, the clock form
				// HH:mm is shown; otherwise the month/day form is used.
				if(DateUtil.compareSameDate(DateUtil.getNowDate(), voList.get(position).getCreatetime()) == 0){
					quwen_date_text.setText(DateUtil.getDate(voList.get(position).getCreatetime(), "HH:mm"));
				}else{
					quwen_date_text.setText(DateUtil.getDate(voList.get(position).getCreatetime(), "MM月dd日"));
				}
			}else{
				quwen_date_layout.setVisibility(View.GONE);
			}
			
			/** 头部描述展示*/
			ll_desc.setVisibility(View.VISIBLE);
			
		} else{
			ll_desc.setVisibility(View.GONE);
			/** 与上一项日期不同时显示日期头部*/
			if(!StringUtil.isEmpty(voList.get(position).getCreatetime()) && 
					!StringUtil.isEmpty(voList.get(position - 1).getCreatetime())){
				/** 判断是否与上一项同一天*/
				if(DateUtil.getDate(voList.get(position).getCreatetime(), "MM月dd日").equals(DateUtil.getDate(voList.get(position - 1).getCreatetime(),"MM月dd日"))){
                    quwen_date_layout.setVisibility(View.GONE);
				}else{
					quwen_date_layout.setVisibility(View.VISIBLE);
					quwen_date_text.setText(DateUtil.getDate(voList.get(position).getCreatetime(), "MM月dd日"));
				}
			}else{				
				quwen_date_layout.setVisibility(View.GONE);
			}
		}
		

		/** 初始化搞趣列表*/
		initBigCoverTView(convertView,position);

		/** 记录最早的创建时间*/
		if(!StringUtil.isEmpty(voList.get(position).getCreatetime())){
			// Comparison is by string order, and "".compareTo of a non-empty string is negative,
			// so this branch only lowers an existing value; the next check seeds the empty case.
			// Example: after binding rows whose times sort as "B" and then "A", the field holds
			// "A".
			if(mCreatetime.compareTo(voList.get(position).getCreatetime()) > 0){
				mCreatetime = voList.get(position).getCreatetime();
			}
			if(StringUtil.isEmpty(mCreatetime)){
				mCreatetime = voList.get(position).getCreatetime();
			}
		}
		
	}
	
	/**
	 * 初始化搞趣View
	 * @param convertView
	 * @param position
	 */
	private void initBigCoverTView(View convertView,final int position){
		
		RelativeLayout quwen_big = (RelativeLayout) convertView.findViewById(R.id.quwen_big);
		quwen_big.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// The tapped position is stored before leaving so onActivityResult knows which
				// row's count to raise.
				clickIndex = position;
				goQuwenDetail(voList.get(position));
			}
		});
		
		ImageViewTopCrop big_photo = (ImageViewTopCrop) convertView.findViewById(R.id.big_photo);
		big_photo.setImageURI(voList.get(position).getUrl(),context);
		
		ImageViewSimpleDrawee item_photo = (ImageViewSimpleDrawee) convertView.findViewById(R.id.item_photo);
		item_photo.setImageURI(voList.get(position).getPhoto(),context);
		
		TextView quwen_remark_big = (TextView) convertView.findViewById(R.id.tv_video_title);
		if(!StringUtil.isEmpty(voList.get(position).getTitle())){
			quwen_remark_big.setText(voList.get(position).getTitle());
		}else{
			quwen_remark_big.setText("");
		}
		
		TextView video_watch_num = (TextView) convertView.findViewById(R.id.video_watch_num);
		if(!StringUtil.isEmpty(voList.get(position).getOpt4())){
			// The raw count is formatted by ToolUtils.getNumberFromeK; an empty count shows "0".
			video_watch_num.setText(ToolUtils.getNumberFromeK(voList.get(position).getOpt4()));
		}else{
			video_watch_num.setText("0");
		}
		
		TextView user_name = (TextView) convertView.findViewById(R.id.user_name);
		if(!StringUtil.isEmpty(voList.get(position).getNickname())){
			user_name.setText(voList.get(position).getNickname());
		}else{
			user_name.setText("");
		}
		
	}
	

	/**
	 * 搞趣详情
	 * @param vo
	 */
	private void goQuwenDetail(QuwenVo vo){
		Intent intent = new Intent();	
		// The current expression is written into the list item object itself before it is put into
		// the intent.
		vo.setExpression(expression);
		intent.putExtra(QuwenDetalActivity.VideoDetailStr, vo);
	    intent.setClass(this, QuwenDetalActivity.class);
	    startActivityForResult(intent, REQUEST_FOR_DETAIL);
	}

	@Override
	public void updateHeadData(ResponseBodyBase resultBod) {
		super.updateHeadData(resultBod);
		// The cast assumes the body returned for this request type is a QuwenListBody.
		QuwenListVo listvo = ((QuwenListBody)resultBod).getBody();
		// Any exception while reading the head, including a null body, is caught here and does not
		// leave this method.
		try {
			if(isListViewRefreshing()){
				// Clearing the cursor on refresh lets row binding rebuild it from the new rows.
				mCreatetime = "";
				if(listvo.getEditor()!=null){
					editorVo = listvo.getEditor();
				}

				// An empty expression from the server keeps the previous value.
				if(!StringUtil.isEmpty(listvo.getExpression())){
					expression = listvo.getExpression();
				}
			}
		} catch (Exception e) {

		}

	}

	@Override
	public String getCustomRequestType() {
		return "F00.63";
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
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		// A refresh sends an empty map; load-more sends the last item's cover and the earliest
		// bound time. When the list is empty, "cover" is left out but "date" is still sent,
		// possibly empty.
		if(!isListViewRefreshing()){
			QuwenVo lastone = null;
			if (voList != null && voList.size() > 0) {
				lastone = voList.get(voList.size() - 1);
			}
			if(lastone != null){
				bodyMap.put("cover", lastone.getCover());
			}
			bodyMap.put("date", mCreatetime);
		}
		return bodyMap;
	}

	@Override
	public boolean isShowEmpty() {
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_FOR_DETAIL && resultCode == Activity.RESULT_OK){
			boolean isWatchSuccess = false;
			if(data != null){
				isWatchSuccess = data.getBooleanExtra("isWatchSuccess", false);
			}
			/** 播放成功后，播放量增加1*/
			if(isWatchSuccess && clickIndex >= 0 && clickIndex < voList.size()){
				// Example: an opt4 of "12" becomes "13"; the string2int result plus one is turned
				// back into text before the list is redrawn.
				voList.get(clickIndex).setOpt4(new StringBuilder(String.valueOf(StringUtil.string2int(voList.get(clickIndex).getOpt4()) + 1)).toString());
				updateListView();
			}
		}

	}
	
	/**
	 * Request code that links startActivityForResult in goQuwenDetail to the check in
	 * onActivityResult.
	 */
	private static final int REQUEST_FOR_DETAIL = 11;
	
}
