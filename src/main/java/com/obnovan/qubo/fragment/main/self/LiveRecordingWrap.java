/*
 * Fetches a user's live-video records with one POST request and fills a host LinearLayout with one
 * of two things: up to three equally wide thumbnails, or a 'no records' label plus an underlined
 * link that opens the storage-rules dialog. loadLiveRecords is the entry point. Its response
 * handler calls initImageView to rebuild the thumbnail row before it looks at the result, and
 * noneVideo then replaces that row with the two text views. Each handled response reaches
 * LiveRecordingCallback with the new hasVideo value, except a response that parses to null, which
 * only shows a failure toast.
 */
package com.obnovan.qubo.fragment.main.self;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.R;
import com.obnovan.qubo.base.jsonparser.InterfaceResultParser;
import com.obnovan.qubo.base.loopj.RequestClient;
import com.obnovan.qubo.base.loopj.RequestPostJsonWrap;
import com.obnovan.qubo.dialogs.DialogStorageSpecifier;
import com.obnovan.qubo.utils.DensityUtil;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoListBody;
import com.obnovan.qubo.vo.video.videoList_vo.VideoListVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 
 * 描述：视频直播记录
 * 
 */
public class LiveRecordingWrap {
	protected static final String TAG = "LiveRecordingWrap";
	private Context mContext;
	private LinearLayout ll_item_video;

	private ImageViewSimpleDrawee ivRecord1, ivRecord2, ivRecord3;
	private TextView tvRecord1, tvRecord2;
	private UserInfoPreUtil userInfoUtil;
	private UserVo mUserVo;
	/**
	 * True only after the last response listed at least one video; network failure and noneVideo
	 * reset it to false. The setter changes only this field and neither touches the views nor
	 * notifies the callback.
	 */
	private boolean hasVideo;
	private LiveRecordingCallback liveRecordingCallback;
	/**
	 * Reused by noneVideo for each of its two text views in turn, so afterwards it holds the
	 * params last set on the second one.
	 */
	private LinearLayout.LayoutParams params;
	
	public boolean isHasVideo() {
		return hasVideo;
	}
	public void setHasVideo(boolean hasVideo) {
		this.hasVideo = hasVideo;
	}
	
	/**
	 * Stores the container and callback only; no views are created and no request is sent until
	 * loadLiveRecords is called. The callback may be null, and every notification checks for that.
	 */
	public LiveRecordingWrap(Context mContext,LinearLayout ll_item_video,LiveRecordingCallback callback) {
		liveRecordingCallback = callback;
		this.mContext = mContext;
		this.ll_item_video = ll_item_video;
		userInfoUtil = UserInfoPreUtil.getInstance(mContext);
	}

	/**
	 * 描述：初始化三个显示图片的控件并添加到自定义的线性布局里面
	 */
	private void initImageView() {
		
		// Clears whatever the previous response left, including the text views added by noneVideo,
		// so repeated loads never stack rows.
		ll_item_video.removeAllViews();

		// 添加图片
		ivRecord1 = new ImageViewSimpleDrawee(mContext);
		ivRecord2 = new ImageViewSimpleDrawee(mContext);
		ivRecord3 = new ImageViewSimpleDrawee(mContext);

		ll_item_video.addView(ivRecord1);
		ll_item_video.addView(ivRecord2);
		ll_item_video.addView(ivRecord3);

		// 设置三个图片的参数
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Width 0 with weight 1 on all three makes them share the row equally: in a 300 px wide
		// row each image gets 100 px, 96 px of it inside the 2 px padding.
		params.width = 0;
		params.weight = 1;
		ivRecord1.setPadding(2, 2, 2, 2);
		ivRecord1.setLayoutParams(params);
		ivRecord1.setImageURI(R.drawable.common_image_background);

		// Each image gets its own params object with the same values.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);

		params1.width = 0;
		params1.weight = 1;
		ivRecord2.setPadding(2, 2, 2, 2);
		ivRecord2.setLayoutParams(params1);
		ivRecord2.setImageURI(R.drawable.common_image_background);

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);

		params2.width = 0;
		params2.weight = 1;
		ivRecord3.setPadding(2, 2, 2, 2);
		ivRecord3.setLayoutParams(params2);
		ivRecord3.setImageURI(R.drawable.common_image_background);

		// 初始加载前隐藏三个控件
		ivRecord1.setVisibility(View.INVISIBLE);
		ivRecord2.setVisibility(View.INVISIBLE);
		ivRecord3.setVisibility(View.INVISIBLE);
	}
	
	
	/**
	 * 描述：获取视频列表
	 */
	public void loadLiveRecords(UserVo userVo){
		// Kept for the storage-rules dialog opened from noneVideo, which reads its rule URL;
		// userVo must not be null, since its user id is read right away.
		mUserVo = userVo;
		// Only the first page is ever requested.
		int curPage = 1;
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("fuid", mUserVo.getUserid());

		StringEntity entity = RequestPostJsonWrap
				.generateCommonPostEntity(mContext, "F00.104",
						userInfoUtil.getSpUserToken(), curPage, 3, 3, bodyMap);
		// If no entity is built, no request is made, no views change and the callback is not
		// called.
		if (entity != null) {
			RequestClient.post(mContext, entity,
					new TextHttpResponseHandler() {
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							Toast.makeText(mContext, R.string.network_connect_error,
									Toast.LENGTH_SHORT).show();
							// A network failure leaves the views as they were, including
							// thumbnails from an earlier load.
							hasVideo = false;
							if(liveRecordingCallback != null)
								liveRecordingCallback.liveRecordingCallback(hasVideo);
						}
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							LogApp.i(TAG, responseString);
							CommonResultBody resultBody = InterfaceResultParser
									.getResultBodyFromJson(mContext,
											"F00.104",
											responseString);
							if (resultBody != null) {
								// Rebuilt before the result code is checked, so every parsed
								// response first resets the row to three hidden placeholder
								// images.
								initImageView();
								ResultHeaderVo resultVo = resultBody.getHeader();
								// The cast assumes the parser returns a VideoListBody for this
								// request code.
								VideoListVo listVo = ((VideoListBody) resultBody)
										.getBody();
								if (resultVo != null) {
									String result = resultVo.getResult();
									// Any result other than the string "1" counts as an error, and
									// the result text itself is shown in the toast.
									if (!"1".equals(result)) {
										Toast.makeText(mContext, result, Toast.LENGTH_SHORT)
												.show();
										noneVideo();
										return;
									} else { 
										
										if(listVo != null){
											ArrayList<VideoVo> videoVos = listVo.getDetail();
											
											// An empty or null detail list is treated the same as
											// having no records.
											if(videoVos != null && videoVos.size() > 0){
												hasVideo = true;
												if(liveRecordingCallback != null)
													liveRecordingCallback.liveRecordingCallback(hasVideo);
												
												LogApp.e(TAG, "videoVos.size : "+videoVos.size());
										
												// Only indices 0 to 2 have an image. With 5 videos
												// the last two are skipped. With 2 videos the third
												// image stays INVISIBLE, so it still holds its third
												// of the width and the two shown keep their size.
												for (int i = 0; i < videoVos.size(); i++) {
													
														if (i == 0) {
															ivRecord1.setVisibility(View.VISIBLE);
															// A fresh hierarchy per image gives a 300 ms fade-in
															// over the background placeholder while the
															// thumbnail loads.
															GenericDraweeHierarchy mNormalHierarchy = new GenericDraweeHierarchyBuilder(
																	mContext.getResources())
															.setFadeDuration(300)
															.setPlaceholderImage(mContext.getResources().getDrawable(R.drawable.common_image_background))
															.build();
													
															ivRecord1.setHierarchy(mNormalHierarchy);
															ivRecord1.setImageURI(videoVos.get(i).getUrl(),300);
														} else if (i == 1) {
															ivRecord2.setVisibility(View.VISIBLE);
															GenericDraweeHierarchy mNormalHierarchy = new GenericDraweeHierarchyBuilder(
																	mContext.getResources())
															.setFadeDuration(300)
															.setPlaceholderImage(mContext.getResources().getDrawable(R.drawable.common_image_background))
															.build();
													
															ivRecord2.setHierarchy(mNormalHierarchy);
															ivRecord2.setImageURI(videoVos.get(i).getUrl(),300);
														} else if (i == 2) {
															ivRecord3.setVisibility(View.VISIBLE);
															GenericDraweeHierarchy mNormalHierarchy = new GenericDraweeHierarchyBuilder(
																	mContext.getResources())
															.setFadeDuration(300)
															.setPlaceholderImage(mContext.getResources().getDrawable(R.drawable.common_image_background))
															.build();
													
															ivRecord3.setHierarchy(mNormalHierarchy);												
															ivRecord3.setImageURI(videoVos.get(i).getUrl(),300);
														}
												}
												// Returning here skips the failure toast at the end
												// of onSuccess.
												return;
											}else{
												noneVideo();
												return;
											}
										}else{
											noneVideo();
										}
									}
								} else {
									noneVideo();
								}
							}
							// Reached whenever a branch above does not return, including when the
							// response parses to null; in that case no callback is made.
							Toast.makeText(mContext, R.string.request_failure,
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFinish() {
						}
					});// END DEFINED HANDLER
		}
		
	}
	
	@SuppressLint("RtlHardcoded")
	private void noneVideo(){
		hasVideo = false;
		if(liveRecordingCallback != null)
			liveRecordingCallback.liveRecordingCallback(hasVideo);
		ivRecord1.setVisibility(View.INVISIBLE);
		ivRecord2.setVisibility(View.INVISIBLE);
		ivRecord3.setVisibility(View.INVISIBLE);
		ll_item_video.removeAllViews();
		tvRecord1 = new TextView(mContext);
		tvRecord1.setTextSize(12F);
		tvRecord2 = new TextView(mContext);
		tvRecord2.setTextSize(12F);
		ll_item_video.addView(tvRecord1);
		ll_item_video.addView(tvRecord2);
		
		// The cast holds because addView on a LinearLayout gives the child LinearLayout params by
		// default.
		params = (LinearLayout.LayoutParams)tvRecord1.getLayoutParams();
		params.gravity = Gravity.CENTER;
		tvRecord1.setText("暂无记录");
		tvRecord1.setTextColor(0xffb5b5b5);
		tvRecord1.setLayoutParams(params);
		
		params = (LinearLayout.LayoutParams)tvRecord2.getLayoutParams();
		// 8 dp is converted to pixels so the gap between the two labels keeps the same size across
		// screen densities.
		params.leftMargin = DensityUtil.dip2px(mContext, 8);
		params.gravity = Gravity.CENTER;
		tvRecord2.setText(Html.fromHtml("<u>视频存储规则</u>"));
		tvRecord2.setTextColor(0xfffec196);
		tvRecord2.setLayoutParams(params);
		
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)ll_item_video.getLayoutParams();
		ll_item_video.setLayoutParams(layoutParams);
		
		// This listener stays on the row after a later load shows thumbnails, since initImageView
		// removes child views but not the row's own click listener.
		ll_item_video.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				// mContext must be an Activity here, or the cast throws ClassCastException.
				DialogStorageSpecifier dialogStorageSpecifier = new DialogStorageSpecifier((Activity) mContext);
				dialogStorageSpecifier.showDialog(mUserVo==null?"":mUserVo.getRuleurl());
			}
		});
	}
	
	/**
	 * Receives the new hasVideo value after each handled response; SelfIncludeViewWrap uses it to
	 * enable or disable the video row's click.
	 */
	public interface LiveRecordingCallback{
		public void liveRecordingCallback(boolean hasVideo); 
	}
	
	
}
