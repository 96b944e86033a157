/*
 * Lists a user's live-stream records as paged rows on top of RefreshingListBaseActivity. Its
 * overrides give the request type "F00.12", a page size of 15, the request body and the backing
 * list voList. Each row shows a date header only when its date differs from the row above, then
 * time, location, title, a cover that opens the video, viewer, like and chat counts, a delete
 * action for items whose type is not "1", and a type badge. Every exit path sets RESULT_OK. An
 * empty list shows a footer that opens the storage dialog.
 */
package com.obnovan.qubo.activity.userHomePage;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.ToolUtils;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.RefreshingListBaseActivity;
import com.obnovan.qubo.activity.video.wrap.WatchVideoEnter;
import com.obnovan.qubo.dialogs.DialogStorageSpecifier;
import com.obnovan.qubo.utils.DateUtil;
import com.obnovan.qubo.utils.delete.VideoDeleteWrap;
import com.obnovan.qubo.utils.user.UserInfoTrasformUtil;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.qubo.widget.ImageViewTopCrop;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播记录列表
 * 
 */
public class UserVideoListActivity extends RefreshingListBaseActivity {
	/**
	 * Backing list returned by getViewListData; rows index into it by position, and deletions
	 * remove from it before updateListView.
	 */
	protected ArrayList<VideoVo> voList = new ArrayList<VideoVo>();
	private static final String TAG = "UserVideoListActivity";
	protected UserVo userVo;
	protected View top_bar_user_page;
	protected TextView user_nickname;
	View mFragmentView;
	/**
	 * Screen width minus the left and right padding, computed in onCreate; used as the width of
	 * each row's content and cover.
	 */
	private int whisperSingleColumnImgSize;
	private int user_img_padding_left;
	private int user_img_padding_right;
	WatchVideoEnter mWatchVideoEnter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NoTopBar();
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		// addCustomListViewToContainer writes into this container, so it is looked up before
		// loadListData runs.
		containerView = (LinearLayout) findViewById(R.id.container_view);
		Resources resources = getResources();
		user_img_padding_left = resources
				.getDimensionPixelSize(R.dimen.user_img_padding_left);
		user_img_padding_right = resources
				.getDimensionPixelSize(R.dimen.user_img_padding_right);
		// Example: a 1080px screen with 30px paddings on each side gives 1020px.
		whisperSingleColumnImgSize = DeviceInfoUtil.getScreenWidth(context)
				- (user_img_padding_left + user_img_padding_right);

		initTopbar();
		loadListData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_common_page_with_top_bar;
	}

	@Override
	public void onSwipeBackFinishingLogic() {
		// This swipe exit, the back key and the top-bar back button all set RESULT_OK before
		// finishing.
		setResult(RESULT_OK);
		super.onSwipeBackFinishingLogic();
	}
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		super.onBackPressed();
	}
	
	private void initTopbar() {
		ImageButton back = (ImageButton) findViewById(R.id.btn_back);
		TextView next = (TextView) findViewById(R.id.btn_next);
		title = (TextView) findViewById(R.id.title);

		title.setText("直播记录");
		back.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		// INVISIBLE rather than GONE keeps the right-hand slot's space in the top bar.
		next.setVisibility(View.INVISIBLE);
	}

	protected VideoDeleteWrap videoDeleteWrap;

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	public View getCustomCovertView(int position, View convertView,
			ViewGroup parent) {
		// A new row is inflated on every call, so convertView is never reused.
		View view = inflater
				.inflate(R.layout.item_user_profile_picture, null);
		View subView = view.findViewById(R.id.content_view);
		android.widget.LinearLayout.LayoutParams layoutlp = (android.widget.LinearLayout.LayoutParams) subView
				.getLayoutParams();
		layoutlp.width = whisperSingleColumnImgSize;
		subView.setLayoutParams(layoutlp);
		android.widget.LinearLayout.LayoutParams imgLP = new android.widget.LinearLayout.LayoutParams(
				whisperSingleColumnImgSize,
				(int) (whisperSingleColumnImgSize * 270.f / 360.f));

		imgLP.topMargin = context.getResources().getDimensionPixelSize(
				R.dimen.picture_margin_top);
		view.findViewById(R.id.video_big_photo).setLayoutParams(imgLP);
		return view;
	}

	/**
	 * Each call caches the row's formatted begin time in its VideoVo via setDate. A row with the
	 * same date as the row above goes INVISIBLE, keeping its height, so only the first row of each
	 * date shows the header.
	 */
	private void updateTimeTextLogic(TextView time_text, int position) {
		time_text.setVisibility(View.GONE);

		if (position == 0) {
			time_text.setVisibility(View.VISIBLE);
			voList.get(position).setDate(
					DateUtil.getShowTime(context,
							voList.get(position).getBegintime()).toString());
			time_text.setText(DateUtil.getShowTime(context,
					voList.get(position).getBegintime()));
		} else {
			voList.get(position).setDate(
					DateUtil.getShowTime(context,
							voList.get(position).getBegintime()).toString());
			if (voList.get(position).getDate()
					.equals(voList.get(position - 1).getDate())) {
				time_text.setVisibility(View.INVISIBLE);
			} else {
				time_text.setVisibility(View.VISIBLE);
				time_text.setText(DateUtil.getShowTime(context, voList
						.get(position).getBegintime()));
			}
		}

	}

	@Override
	public void initCustomCovertView(View convertView, final int position) {
		TextView time_text = (TextView) convertView
				.findViewById(R.id.time_text);
		updateTimeTextLogic(time_text, position);
		// 时间

		TextView qubo_location = (TextView) convertView
				.findViewById(R.id.qubo_location);
		String location = "";
		location = UserInfoTrasformUtil.getTrasformCity2(
				voList.get(position).getCity1(), voList.get(position)
						.getCity2(), context);
		String time;
		time = DateUtil.formatDateHM(voList.get(position).getBegintime());
		// String concatenation takes the text of the Spanned from Html.fromHtml, so any markup
		// styling in the location is dropped.
		qubo_location.setText(time + " " + Html.fromHtml(location));
		TextView video_title = (TextView) convertView
				.findViewById(R.id.video_title);
		if (!StringUtil.isEmpty(voList.get(position).getTitle())) {
			video_title.setText(voList.get(position).getTitle());
			video_title.setVisibility(View.VISIBLE);
		} else {
			video_title.setVisibility(View.GONE);
		}

		// 图片
		String picUrl = voList.get(position).getUrl();
		ImageViewTopCrop big_photo = (ImageViewTopCrop) convertView
				.findViewById(R.id.big_photo);
		big_photo.setImageURI(picUrl, context);
		big_photo.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// Created on the first cover click and reused for later clicks.
				if (mWatchVideoEnter == null)
					mWatchVideoEnter = new WatchVideoEnter(
							UserVideoListActivity.this);
				mWatchVideoEnter.enterVideo(voList.get(position),
						new WatchVideoEnter.DeleteDelegate() {
							@Override
							public void videoDeleted(VideoVo vo) {
								// 此处暂不作操作
							}
						});
			}
		});

		// 数字部分
		// 观看人数
		TextView picture_watcher_number = (TextView) convertView
				.findViewById(R.id.picture_watcher_number);
		// Counts come from opt4 (viewers), opt1 (likes) and opt3 (chats), formatted by
		// ToolUtils.getNumberFromeK; an empty value shows "0".
		if (!StringUtil.isEmpty(voList.get(position).getOpt4())) {
			picture_watcher_number.setText(ToolUtils
					.getNumberFromeK(voList.get(position).getOpt4()));
		} else {
			picture_watcher_number.setText("0");
		}

		// 赞人数
		TextView picture_parise_number = (TextView) convertView
				.findViewById(R.id.picture_parise_number);
		if (!StringUtil.isEmpty(voList.get(position).getOpt1())) {
			picture_parise_number.setText(ToolUtils.getNumberFromeK(voList.get(
					position).getOpt1()));
		} else {
			picture_parise_number.setText("0");
		}

		// 聊天人数
		TextView picture_chat_number = (TextView) convertView
				.findViewById(R.id.picture_chat_number);
		if (!StringUtil.isEmpty(voList.get(position).getOpt3())) {
			picture_chat_number.setText(ToolUtils.getNumberFromeK(voList.get(
					position).getOpt3()));
		} else {
			picture_chat_number.setText("0");
		}

		// 删除
		TextView picture_delete_touch = (TextView) convertView
				.findViewById(R.id.picture_delete_touch);
		picture_delete_touch.setVisibility(View.GONE);
		// Items of type "1" get the live badge below and no delete action; every other type can be
		// deleted.
		if (!"1".equals(voList.get(position).getVideotype())) {
			picture_delete_touch.setVisibility(View.VISIBLE);
			picture_delete_touch.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					// position was captured when the row was bound, so it is checked against the
					// current size. It is checked again in the success callback, because the list
					// can change while the delete is in flight.
					if (position < voList.size()) {
						videoDeleteWrap = new VideoDeleteWrap(context,
								new VideoDeleteWrap.VideoDeleteInterface() {
									@Override
									public void DeleteSucesed() {
										if (position < voList.size()) {
											voList.remove(position);
										}
										updateListView();
									}
								});
						videoDeleteWrap.operaterAction(context,
								voList.get(position).getId());
					}
				}
			});
		}

		// 直播图片标识
		ImageView icon_main_live = (ImageView) convertView
				.findViewById(R.id.icon_main_live);
		// Type "1" shows the live icon, type "2" the replay icon, and any other type shows no
		// badge.
		if ("1".equals(voList.get(position).getVideotype())) {
			icon_main_live.setVisibility(View.VISIBLE);
			icon_main_live.setImageResource(R.drawable.icon_main_live);
		} else if ("2".equals(voList.get(position).getVideotype())) {
			icon_main_live.setVisibility(View.VISIBLE);
			icon_main_live.setImageResource(R.drawable.icon_main_reply);
		} else {
			icon_main_live.setVisibility(View.GONE);
		}
	}

	@Override
	public String getCustomRequestType() {
		return "F00.12";
	}

	@Override
	public int getCustomRequestPageSize() {
		return 15;
	}

	@Override
	public HashMap<String, String> getCustomRequestBodyMap() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		// The request uses the logged-in user's stored id, not userVo.
		bodyMap.put("fuid", getUserInfoUtil().getSpUserId());
		// When loading more rather than refreshing, the last item's begin time is sent as "date"
		// to fetch the next page; an empty list sends "". A refresh sends no date.
		if (!isListViewRefreshing()) {
			String time = "";
			if (voList != null && voList.size() > 0)
				time = voList.get(voList.size() - 1).getBegintime();
			bodyMap.put("date", time);
		}
		return bodyMap;
	}

	@Override
	public List getViewListData() {
		return voList;
	}

	private void updateDeleted(VideoVo vo) {
		if (vo != null && voList != null) {
			for (int i = 0; i < voList.size(); i++) {
				// Removes only the first item with a matching id, then refreshes and stops.
				if (voList.get(i).getId().equals(vo.getId())) {
					voList.remove(i);
					updateListView();
					return;
				}
			}
		}
	}

	/**
	 * 列表为空时显示的默认footview
	 */
	@Override
	public View getCustomEmptyFooterView() {
		// Tapping the empty-list footer opens the storage dialog.
		View v = inflater.inflate(R.layout.nodate_vivdeo, null);
		v.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				new DialogStorageSpecifier(UserVideoListActivity.this)
						.showDialog("");
			}
		});
		return v;
	}

	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return true;
	}

	@Override
	public void addCustomListViewToContainer(View listView) {
		// Any previous content is removed, so the container holds only the list view, filling it.
		containerView.removeAllViews();
		containerView.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

}
