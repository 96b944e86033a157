/*
 * Drives the screen where a user prepares a live broadcast: picking and cropping a cover image,
 * typing a title, choosing at most one share target, and then uploading. The constructor binds the
 * views and restores the saved share choice, and initClickEvent must then be called to install the
 * button handlers. The host activity must forward onActivityResult and onResume here. The start
 * button moves through three steps: it opens the album when no image is chosen, starts a share
 * when a target is checked and not yet shared, and otherwise uploads the cropped image. A
 * successful share also triggers the upload, and a successful upload tears the views down and
 * passes a VideoVo to the StartUploadClicked callback.
 */
package com.obnovan.qubo.activity.video.wrap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendetra.shaking.utils.UMShareUtil;
import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.ChannelCode;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.base.jsonparser.InterfaceResultParserBase;
import com.obnovan.qubo.base.loopj.RequestProgressDialogWrap;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.dialogs.UploadVideoImageBaseUtil;
import com.obnovan.qubo.line.BestLine;
import com.obnovan.qubo.utils.keyboard.SoftInputUtils;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.utils.user.UserInfoTrasformUtil;
import com.obnovan.qubo.vo.UploadUserPhotoResultVo;
import com.obnovan.qubo.vo.best_cdn.CdnVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.qubo.widget.clip.ClipPictureActivity;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

/**
 * 直播准备
 */
public class StartPublishLiveWarp implements UMShareUtil.ShareUtilCallBack {
	
	/**
	 * Static, so every instance shares one value, and each constructor overwrites it with the
	 * current screen width.
	 */
	protected static int screenWidth = 0; 
	
	/**视频上传相关变量*/
	private final int REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS = 10;
	/**
	 * The album pick uses code 10 and the crop step uses code 30; onActivityResult tells the two
	 * steps apart by these codes, and forwards any other code to the share helper.
	 */
	private final int REQUEST_CODE_PICK_PHOTO_FINISH = 30;
	/**
	 * Holds the title after the watcher has stripped blanks and emoji; it is sent as the "title"
	 * upload parameter and used in share titles.
	 */
	private String publish_title = "";
	/**
	 * Set to true only after the crop activity returns RESULT_OK; it decides whether the start
	 * button picks an image or proceeds to share or upload.
	 */
	private boolean isSelectedImage = false;
	/**
	 * Created on the first uploadPhoto call and reused for later uploads.
	 */
	UploadVideoImageUtil uploadVideoImageUtil;
	
	/**直播预览相关数据和变量*/
	UMShareUtil umShareUtil;
	/**
	 * Set only when a Sina share starts; it is cleared by share failure, share cancel, upload
	 * finish, or 5 seconds after onResume while a share is in progress.
	 */
	boolean isSharingListenAndUploadPhoto = false ;
	/**
	 * Sentinel meaning no share target; it is compared against checkbox view ids held in
	 * mShareCheckedid.
	 */
	public static final int SHARE_TYPE_NOME = 0;
	private ViewGroup start_publish_view;
	private EditText edit_publish_title;
	private TextView start_publish_change,start_publish_location,invate_active_name;
	private TextView start_publish_state;
	private ProgressDialog progressDialog;
	UserInfoPreUtil userInfoUtil;
	String TAG = "StartPublishLiveWarp";
	
	private ImageView live_flash_image;
	private ImageView image_cover,video_ready_cover;
	
	ViewGroup mRootView;
	Activity mActivity;
	StartUploadClicked mStartUploadClicked;
	/**
	 * Index i of this array matches index i of mCheckBoxs; the order only affects the loops in the
	 * constructor, UpdateCheck and clearCheck.
	 */
	int[] mCheckBoxIDs = { R.id.radio_button_share_wechat,
			R.id.radio_button_share_wxcircle, R.id.radio_button_share_sina,
			R.id.radio_button_share_qq, R.id.radio_button_share_qzone, };
	CheckBox[] mCheckBoxs;
	
	
	/**
	 * True once a share has been launched for the current target, so the next start-button press
	 * uploads instead of sharing again; selecting a different checkbox resets it.
	 */
	boolean isOperateShare = false;
	/**
	 * Holds the view id of the checked share box, or SHARE_TYPE_NOME; the constructor replaces the
	 * initial -1 with the saved preference.
	 */
	int mShareCheckedid = -1;
	/**
	 * Guards uploadPhoto against a second concurrent upload; uploadPhotoFinish resets it.
	 */
	private boolean isUploadingPhoto = false;
	
	/**
	 * Looks up all views under rootView, fills in the label, city and title watcher, restores the
	 * share selection, and schedules the keyboard to open. Click handlers are not installed here.
	 */
	public StartPublishLiveWarp(Activity activity,ViewGroup rootView,StartUploadClicked pStartUploadClicked){
		mRootView = rootView;
		mActivity = activity;
		mStartUploadClicked = pStartUploadClicked;
		isOperateShare = false;
		userInfoUtil = UserInfoPreUtil.getInstance(mActivity);
		
		screenWidth = DeviceInfoUtil.getScreenWidth(activity);
		image_cover = (ImageView) rootView.findViewById(R.id.image_cover);
		// Makes the cover square at full screen width; for example, a 1080-pixel-wide screen gives
		// a 1080 by 1080 cover, center-cropped.
		FrameLayout.LayoutParams selectedParams = new FrameLayout.LayoutParams(screenWidth,
				screenWidth);
		image_cover.setLayoutParams(selectedParams);
		image_cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		start_publish_view = (ViewGroup) mRootView.findViewById(R.id.start_publish_view);
		
		video_ready_cover = (ImageView) rootView.findViewById(R.id.video_ready_cover);
		
		invate_active_name = (TextView) start_publish_view.findViewById(R.id.invate_active_name);
		
		// The "participating" label is shown only when a current label name is stored in
		// preferences; otherwise it is removed from layout.
		if(!StringUtil.isEmpty(userInfoUtil.getSpCurLableName())){
			invate_active_name.setVisibility(View.VISIBLE);
			invate_active_name.setText("正在参与#"+userInfoUtil.getSpCurLableName()+"#");
		}else{
			invate_active_name.setVisibility(View.GONE);
		}
		
		start_publish_change = (TextView) start_publish_view.findViewById(R.id.start_publish_change);
		
		start_publish_location = (TextView) start_publish_view.findViewById(R.id.start_publish_location);
		start_publish_location.setText(UserInfoTrasformUtil.getTrasformCityDefault1(userInfoUtil.getSpUserCity_1(),userInfoUtil.getSpUserCity_2()));
		
		edit_publish_title = (EditText) start_publish_view.findViewById(R.id.start_publish_title);
		edit_publish_title.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Calling setText inside afterTextChanged re-enters this watcher, and that second
				// pass finds nothing to strip, so the recursion ends. The cursor is moved to the
				// end because setText would otherwise reset it.
				try {
					if (StringUtil
							.isContainBlank(edit_publish_title.getText().toString())) {
						edit_publish_title.setText(StringUtil
								.replaceBlank(edit_publish_title.getText().toString()));
						edit_publish_title.setSelection(edit_publish_title
								.getText().toString().length());
					}
					if (StringUtil.isContainEmoji(mActivity, edit_publish_title
							.getText().toString())) {
						edit_publish_title.setText(StringUtil
								.replaceEmoji(edit_publish_title.getText().toString()));
						edit_publish_title.setSelection(edit_publish_title
								.getText().toString().length());
					}
					publish_title = edit_publish_title.getText().toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});
		
		// The start button begins in the select-image state; updateStartPublisButtonState later
		// switches it between this state and the start-publish state.
		start_publish_state = (TextView) rootView.findViewById(R.id.start_publish_state);
		start_publish_state.setBackgroundResource(R.drawable.shape_r0_fed501_s2_000000);
		start_publish_state.setText(R.string.select_upload_image);
		
		// The tag on each box records whether it was checked by this logic, so the unchecked
		// branch can tell a user uncheck from one made by clearCheck or UpdateCheck.
		mCheckBoxs = new CheckBox[mCheckBoxIDs.length];
		for (int i = 0; i < mCheckBoxIDs.length; i++) {
			mCheckBoxs[i] = (CheckBox) rootView.findViewById(mCheckBoxIDs[i]);
			mCheckBoxs[i].setTag(false);
			mCheckBoxs[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						// Switching to a different target re-arms the one-time share toasts and
						// allows a new share; re-checking the same box keeps the previous share
						// state.
						if(  mShareCheckedid != buttonView.getId()){
							isOperateShare = false;
							isShowCancel = true;
							isShowFailed = true;
							isShowSuccess = true;
						}
						mShareCheckedid = buttonView.getId();
						buttonView.setTag(true);
						userInfoUtil.setStartPublishShareIndex(mShareCheckedid+"");
						// Unchecks every other box, which makes the boxes behave as a single
						// choice that can still be fully deselected.
						clearCheck();
					} else {
						// Suppose B is checked and the user checks A. clearCheck sets B's tag to
						// false before unchecking it, so B's callback lands here with a false tag
						// and leaves mShareCheckedid at A. Only a direct user uncheck, with the
						// tag still true, resets the choice to none and saves "0".
						if ( (Boolean) buttonView.getTag()) {
							buttonView.setTag(false);
							mShareCheckedid = SHARE_TYPE_NOME;
							userInfoUtil.setStartPublishShareIndex(SHARE_TYPE_NOME+"");
						}
					}
				}
			});
		}
		// Restores the saved view id; UpdateCheck then checks the matching box and unchecks the
		// others.
		mShareCheckedid = StringUtil.string2int(userInfoUtil.getStartPublishShareIndex());
		UpdateCheck() ;
		
		showinput();
		
		live_flash_image = (ImageView) mRootView.findViewById(R.id.live_flash_image);
	}
	
	public boolean isSelectedImage() {
		return isSelectedImage;
	}
	public void setSelectedImage(boolean isSelectedImage) {
		this.isSelectedImage = isSelectedImage;
	}
	/**
	 * Any previous dialog is dismissed first, so at most one upload progress dialog is on screen.
	 */
	private void showProgressDialog() {
		if (progressDialog != null) {
			dismissProgressDialog();
		}
		progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity,
				R.string.upload_theme, false);
		
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}

	private void dismissProgressDialog() {
		RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
	}
	
	/**
	 * Each tag is set before setChecked, so the listener sees a consistent tag. Checking the saved
	 * box re-enters the listener with the same id, so the share flags stay as they are, and
	 * unchecking the others finds their tags already false.
	 */
	public void UpdateCheck() {
		if (mCheckBoxs == null)
			return;
		for (int i = 0; i < mCheckBoxIDs.length; i++) {
			if (mCheckBoxs[i] != null){
				if (mShareCheckedid == mCheckBoxs[i].getId()) {
					mCheckBoxs[i].setTag(true);
					mCheckBoxs[i].setChecked(true);
				} 
				else{
					mCheckBoxs[i].setTag(false);
					mCheckBoxs[i].setChecked(false);
				}
			}
		}
	}

	/**
	 * Skips the box whose id equals mShareCheckedid; when that value is SHARE_TYPE_NOME, every box
	 * is unchecked. Setting the tag to false first keeps the listener from clearing the saved
	 * choice.
	 */
	public void clearCheck() {
		if (mCheckBoxs == null)
			return;
		for (int i = 0; i < mCheckBoxIDs.length; i++) {
			if (mCheckBoxs[i] != null && mShareCheckedid != mCheckBoxs[i].getId()) {
				mCheckBoxs[i].setTag(false);
				mCheckBoxs[i].setChecked(false);
			}
		}
	}
	
	/**
	 * Must run after the constructor, because it relies on the views the constructor looked up.
	 */
	public void initClickEvent(){
		
		if(live_flash_image != null){
			live_flash_image.setVisibility(View.VISIBLE);
			// Fades from 0 to 1 over 250 ms and then reverses, with no end, so the indicator
			// blinks once every 500 ms until releaseStartPublishView clears the animation.
			AlphaAnimation alphaAnimation1 = new AlphaAnimation(0, 1);
			alphaAnimation1.setDuration(250);// 设置动画显示时间
			alphaAnimation1.setRepeatCount(Animation.INFINITE);
			alphaAnimation1.setRepeatMode(Animation.REVERSE);
			if(live_flash_image != null)
				live_flash_image.setAnimation(alphaAnimation1);
			alphaAnimation1.start();
		}
		
		if (start_publish_state != null) {
			start_publish_state.setOnClickListener(new OnClickLimitListener() {

				@Override
				public void onClickLimit(View v) {
					/** 关闭软键盘 */
					SoftInputUtils.closeInput(mActivity, edit_publish_title);
					
					// Disabled at once to stop repeated presses; later state changes go through
					// updateStartPublisButtonState or logictPublishAfterShare.
					start_publish_state.setClickable(false);
					start_publish_state.setEnabled(false);

					// Three outcomes: with no image, open the album; with an image, a target and
					// no share yet, start the share; otherwise upload the cropped file directly.
					if (isSelectedImage()) {
						if (mShareCheckedid != SHARE_TYPE_NOME && !isOperateShare) {
							isOperateShare = true;
							startShare(mShareCheckedid);
						}else {
							start_publish_state
									.setBackgroundResource(R.drawable.shape_r0_7a7979_s2_000000);
							start_publish_state
									.setText(R.string.sure_to_upload_image);
							String path = QuboApplication.getInstance()
									.getQuboLocalStorageUtil()
									.getUploadUserPhotoHandledFilePath();
							uploadPhoto(path);
						}
					} else {
						pickPictureFromdAlbum();
					}
				}
			});
			// Scheduled once when the handlers are installed, so the button becomes usable 1000 ms
			// after initClickEvent, not after each press.
			new Handler().postDelayed(new Runnable(){

				@Override
				public void run() {
					if (start_publish_state != null) {
						start_publish_state.setClickable(true);
						start_publish_state.setEnabled(true);
					}
				}
				
			}, 1000) ;
		}
		if (start_publish_change != null) {
			start_publish_change.setOnClickListener(new OnClickLimitListener() {

				@Override
				public void onClickLimit(View v) {
					/** 关闭软键盘 */
					SoftInputUtils.closeInput(mActivity, edit_publish_title);
					pickPictureFromdAlbum();
				}
			});
		}
	}

	/**
	 * Re-enables the button and sets its text to match whether a cropped image exists; it also
	 * reveals the change-image link once an image exists.
	 */
	public void updateStartPublisButtonState() {
		if (isSelectedImage()) {
			if (start_publish_change != null)
				start_publish_change.setVisibility(View.VISIBLE);
			if (start_publish_state != null) {
				start_publish_state.setClickable(true);
				start_publish_state.setEnabled(true);
				start_publish_state
						.setBackgroundResource(R.drawable.shape_r0_fed501_s2_000000);
				start_publish_state
						.setText(R.string.sure_to_start_publish);
			}
		} else {
			if (start_publish_state != null) {
				start_publish_state.setClickable(true);
				start_publish_state.setEnabled(true);
				start_publish_state
						.setBackgroundResource(R.drawable.shape_r0_fed501_s2_000000);
				start_publish_state
						.setText(R.string.select_upload_image);
			}
		}
	}

	/**
	 * Posted to the main-thread handler so removal runs after the current callback. Each view is
	 * removed from its parent and its field set to null, and the null checks elsewhere then skip
	 * it. The title field is only hidden from the keyboard, not removed.
	 */
	public void releaseStartPublishView() {
		new Handler().post(new Runnable(){

			@Override
			public void run() {
				if (start_publish_state != null) {
					start_publish_state.setVisibility(View.GONE);
					start_publish_state.destroyDrawingCache();
					start_publish_view.removeView(start_publish_state);
					start_publish_state = null;
				}
				
				if(edit_publish_title!=null)
					SoftInputUtils.closeInput(mActivity, edit_publish_title);
				
				if (start_publish_location != null) {
					start_publish_location.setVisibility(View.GONE);
					start_publish_location.destroyDrawingCache();
					start_publish_view.removeView(start_publish_location);
					start_publish_location = null;
				}
				if(invate_active_name!=null){
					invate_active_name.setVisibility(View.GONE);
					invate_active_name.destroyDrawingCache();
					start_publish_view.removeView(invate_active_name);
					invate_active_name = null;
				}
				if(video_ready_cover!= null){
					video_ready_cover.setVisibility(View.GONE);
					video_ready_cover.destroyDrawingCache();
					mRootView.removeView(video_ready_cover);
					video_ready_cover = null;
				}
				if(image_cover!= null){
					image_cover.setVisibility(View.GONE);
					image_cover.destroyDrawingCache();
					mRootView.removeView(image_cover);
					image_cover = null;
				}
				if(live_flash_image != null){
					live_flash_image.clearAnimation();
					live_flash_image.setVisibility(View.GONE);
					live_flash_image.destroyDrawingCache();
					mRootView.removeView(live_flash_image);
					live_flash_image = null;
				}
				// The container goes last, after the children that live inside it have been
				// detached.
				if(start_publish_view!=null){
					start_publish_view.clearAnimation();
					start_publish_view.setVisibility(View.GONE);
					start_publish_view.destroyDrawingCache();
					mRootView.removeView(start_publish_view);
					start_publish_view = null;
				}
				
			}
			
			
			
		});
	}
	
	/** 用户选择图库图片 */
	public void pickPictureFromdAlbum() {
		// Starts the system picker for images; the result comes back to onActivityResult with code
		// 10.
		LogApp.i(TAG, "pickPictureFromdAlbum");
		try {
			Intent requestCode = new Intent("android.intent.action.PICK", null);
			requestCode.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			mActivity.startActivityForResult(requestCode, REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS);
		} catch (Exception e) {
			// Reached when no activity can handle the pick intent; a toast is shown and the button
			// stays in its current state.
			e.printStackTrace();
			Toast.makeText(mActivity, "手机上未安装图库", Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Collects the upload parameters from preferences, device information and the current title,
	 * then hands the image path to UploadVideoImageUtil, which reports back through
	 * mUploadVideoUtilDelegate.
	 */
	public void uploadPhoto(String imgpath) {
		LogApp.i(TAG, "updatePhoto");
		// A call made while an upload is running does nothing; the flag is cleared only in
		// uploadPhotoFinish.
		if(!isUploadingPhoto()){
			setUploadingPhoto(true);
			String token = userInfoUtil.getSpUserToken();
			HashMap<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("token", token);
			urlParams.put("title", publish_title);
			urlParams.put("src", ChannelCode.getChannelCode(mActivity));
			urlParams.put("method", "video");
			urlParams.put("version", StringUtil.getVersionName(mActivity));
			urlParams.put("imei", DeviceInfoUtil.getIMEI(mActivity));
			urlParams.put("labelid", userInfoUtil.getSpCurLableId());
			urlParams.put("network", DeviceInfoUtil.getNetType(mActivity)+"");
			CdnVo mCdnVo = BestLine.getInstance(mActivity).getBestPushUrl();
			// The push URL and its id are sent only when BestLine returns a line with both fields
			// filled; otherwise both keys are omitted.
			if(mCdnVo!=null&&!StringUtil.isEmpty(mCdnVo.getId())&&!StringUtil.isEmpty(mCdnVo.getPushurl())){
				urlParams.put("ctype", mCdnVo.getId());
				urlParams.put("pushurl", mCdnVo.getPushurl());
			}
			if (uploadVideoImageUtil == null)
				uploadVideoImageUtil = new UploadVideoImageUtil(mActivity,mUploadVideoUtilDelegate);
			uploadVideoImageUtil.uploadUserPhoto(urlParams, imgpath);
		}
	}
	
	/**
	 * Receives upload events, normally in the order start, progress, then success or failure, then
	 * finish. Only the success branch releases the views and notifies the StartUploadClicked
	 * callback.
	 */
	UploadVideoImageBaseUtil.UploadVideoUtilDelegate mUploadVideoUtilDelegate = new UploadVideoImageBaseUtil.UploadVideoUtilDelegate() {
		@Override
		public void uploadPhotoSuccess(UploadUserPhotoResultVo result) {
			// Success needs result "1" together with a non-empty id and url. For example, "1" with
			// an empty url matches none of the branches below and ends in uploadFailed().
			if ("1".equals(result.getResult())&& !StringUtil.isEmpty(result.getId())&& !StringUtil.isEmpty(result.getUrl())) {
				LogApp.i(TAG,"上传成功");
				userInfoUtil = UserInfoPreUtil.getInstance(mActivity);
				VideoVo videoVo = new VideoVo();
				videoVo.setUrl(result.getUrl());
				videoVo.setPicurl(result.getUrl());
				videoVo.setId(result.getId());
				videoVo.setHostvip(userInfoUtil.getSpUserVip());
				videoVo.setPhoto(userInfoUtil.getSpUserPhotoUrl());
				videoVo.setUserid(userInfoUtil.getSpUserId());
				
				// Stores the chat host, port, domain and frame from the response so that later
				// code can read them from preferences.
				userInfoUtil.setSpXmppHost(result.getHost());
				userInfoUtil.setSpXmppPort(result.getPort());
				userInfoUtil.setSpDomain(result.getDomain());
				userInfoUtil.setSpChatFrame(result.getChatframe());
				
				if(!TextUtils.isEmpty(publish_title))
					videoVo.setTitle(publish_title);
				videoVo.setSex(userInfoUtil.getSpUserSex());
				videoVo.setVideotype("1");
				videoVo.setDelaytime(result.getDelaytime());
				videoVo.setChance(result.getChance());
				videoVo.setExpression(result.getExpression());
				videoVo.setSpecial(result.getSpecial());
				videoVo.setGold(result.getGold());
				videoVo.setGift(result.getGift());
				videoVo.setLotterynums(result.getLotterynums());
				videoVo.setStars(result.getStars());
				
				// Views are torn down before the callback so the preparation overlay is gone when
				// the caller starts the live screen.
				releaseStartPublishView();
				if(mStartUploadClicked!= null)
					mStartUploadClicked.uploadLivePhotoSuccess(videoVo);
				LogApp.i(TAG, result.getHost()+"___"+result.getHost());
			} else if ("-19".equals(result.getResult())) {
				// The dialog's confirm button finishes the activity.
				CustomDialog.showAlignCenterSingleDialog(mActivity,
						result.getDetail(),
						mActivity.getResources().getString(R.string.return_close),
						new CustomDialog.CustomDialogSingle() {
							@Override
							public void confirm() {
								mActivity.finish();
							}
						});
			}else if ("-18".equals(result.getResult())||"-199".equals(result.getResult())) {
				// Only when the activity is still alive, a dialog is shown whose confirm button
				// calls BackToLoginSelect.
				if(!mActivity.isFinishing()){
					CustomDialog.showAlignCenterSingleDialog(mActivity, result.getDetail(), mActivity.getResources().getString(R.string.return_close),
							new CustomDialog.CustomDialogSingle() {
								@Override
								public void confirm() {
									InterfaceResultParserBase.BackToLoginSelect(mActivity);
								}
							});
				}
			}else if ("-37".equals(result.getResult())) {
				Toast.makeText(mActivity, "活动已下架或不存在", Toast.LENGTH_SHORT).show();
				// Finishing is posted so that the toast is queued before the activity closes.
				new Handler().post(new Runnable(){
					@Override
					public void run() {
						mActivity.finish();
					}
				});
			}else if ("-38".equals(result.getResult())) {
				Toast.makeText(mActivity, "非正在进行中的活动", Toast.LENGTH_SHORT).show();
				new Handler().post(new Runnable(){
					@Override
					public void run() {
						mActivity.finish();
					}
				});
			}else {
				// Any other result code is treated as a failure: a toast is shown and the button
				// is reset.
				uploadFailed();
			}
		}

		@Override
		public void uploadFailed() {
			// Called for unrecognized results and presumably by the upload utility on network
			// failure; it only resets the button, and the uploading flag is cleared in
			// uploadPhotoFinish.
			Toast.makeText(mActivity, "提交主题失败,请重试", Toast.LENGTH_SHORT).show();
			LogApp.i(TAG, "uploadFailed");
			updateStartPublisButtonState();
		}

		@Override
		public void uploadPhotoStart() {
			showProgressDialog();
		}

		@Override
		public void uploadPhotoProgress(int bytesWritten, int totalSize) {
			LogApp.i(TAG, bytesWritten+"/"+totalSize);
		}

		@Override
		public void uploadPhotoFinish() {
			// Clears both busy flags, so isUploadingPhotoOrShare reports false after each upload,
			// whatever the outcome.
			dismissProgressDialog();
			setUploadingPhoto(false);
			isSharingListenAndUploadPhoto = false;
			LogApp.i(TAG, "uploadPhotoFinish");
		}
	};
	
	
	/**
	 * When the user returns from a share app, the button is re-enabled, and the Sina busy flag is
	 * cleared after a 5-second delay in case no share callback arrives.
	 */
	public void onResume(){
		
		if(isOperateShare){
			new Handler().postDelayed(new Runnable(){

				@Override
				public void run() {
					isSharingListenAndUploadPhoto = false;
				}
				
			}, 5000) ;
			
			updateStartPublisButtonState();
		}
	}
	
	/**
	 * Handles a two-step flow: code 10 turns the picked content URI into a file path and starts
	 * the crop activity with code 30, and code 30 shows the cropped file as the cover.
	 */
	public void onActivityResult(int requestCode,  int resultCode, Intent data){
		if (requestCode == REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS) {
			// 判断是否是从图库取图片
			if (resultCode == Activity.RESULT_OK) {
				try {
					// Any exception here, such as a null intent, null cursor or missing column,
					// ends in the toast below; the flow then falls through to reopen the keyboard
					// and reset the button.
					Uri originalUri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = mActivity.getContentResolver().query(
							originalUri, proj, null, null, null);
					// 获得用户选择的图片路径所在列的索引值
					int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String img_path = cursor.getString(actual_image_column_index);
					cursor.close();

					// The crop activity is given the source path and two output paths: the handled
					// file that is uploaded, and the small copy used as the share image.
					Intent i = new Intent();
					i.putExtra("img_path", img_path);
					i.putExtra("save_image_path",QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoHandledFilePath());
					i.putExtra("save_image_samll_path",QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoSharePath());
					i.setClass(mActivity, ClipPictureActivity.class);
					mActivity.startActivityForResult(i,REQUEST_CODE_PICK_PHOTO_FINISH);
					// Returns early so the button and keyboard stay as they are while the crop
					// screen is open.
					return;
				} catch (Exception e) {
					Toast.makeText(
							mActivity,
							mActivity.getString(R.string.upload_user_photo_choose_pic),
							Toast.LENGTH_SHORT).show();
				}
			}
			showinput();
			
			updateStartPublisButtonState();
		} else if (requestCode == REQUEST_CODE_PICK_PHOTO_FINISH) {
			// 图片裁剪完成后返回
			if (resultCode == Activity.RESULT_OK) {
				// The cover is decoded from the same path that uploadPhoto later sends, so the
				// preview matches the uploaded file.
				String path = QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoHandledFilePath();
				if(image_cover!=null){
					image_cover.setImageBitmap(BitmapFactory.decodeFile(path));
					image_cover.setVisibility(View.VISIBLE);
				}
				setSelectedImage(true);
			}
			updateStartPublisButtonState();
			showinput();
		}else{
			// Any other request code belongs to the share SDK's login step and is handed to the
			// current share helper, if one exists.
			if(umShareUtil!=null)
				umShareUtil.initActivityResultSsoHandler(requestCode,  resultCode,  data);
		}
	}
	
	/**
	 * Builds the share link, title and image, then opens the platform chosen by the checkbox view
	 * id. An id that matches no case starts no share, even though isOperateShare has already been
	 * set.
	 */
	public void startShare(int id){
		if(StringUtil.isEmpty(content))
			content = "趣播-玩赚手机直播，视频聊天交友";
		if (userInfoUtil == null)
			userInfoUtil = UserInfoPreUtil.getInstance(mActivity);
		// The title starts as the typed title; each case wraps it in the invite sentence, or uses
		// the plain sentence when it is empty.
		title = publish_title;
		contentUrl = "http://share.app.example/live.do?userid="+userInfoUtil.getSpUserId();
		shareImgUrl = QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoSharePath();
		switch (id) {
		case R.id.radio_button_share_wechat:
			if(TextUtils.isEmpty(title))
				title = "我正在趣播直播，邀你在线聊，马上连线>";
			else
				title = "我正在趣播直播\""+title+"\"，邀你在线聊，马上连线>";
			umShareUtil = new UMShareUtil(this, mActivity, contentUrl,
					title, content , shareImgUrl);
			umShareUtil.setShowToast(false);
			umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.radio_button_share_wxcircle:
			if(TextUtils.isEmpty(title))
				title = "我正在趣播直播，邀你在线聊，马上连线>";
			else
				title = "我正在趣播直播\""+title+"\"，邀你在线聊，马上连线>";
			umShareUtil = new UMShareUtil(this, mActivity, contentUrl,
					title, content , shareImgUrl);
			umShareUtil.setShowToast(false);
			umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.radio_button_share_sina:
			if(TextUtils.isEmpty(title))
				title = "我正在趣播直播，邀你在线聊，马上连线>";
			else
				title = "我正在趣播直播\""+title+"\"，邀你在线聊，马上连线>→_→ "+contentUrl;
			// Only the Sina text has the link appended after the title, and only this case marks a
			// share as in progress for isUploadingPhotoOrShare.
			umShareUtil = new UMShareUtil(this, mActivity, contentUrl,
					title, content , shareImgUrl);
			umShareUtil.setShowToast(false);
			umShareUtil.shareDialogClick(SHARE_MEDIA.SINA);
			isSharingListenAndUploadPhoto = true;
			break;
		case R.id.radio_button_share_qq:
			if(TextUtils.isEmpty(title))
				title = "我正在趣播直播，邀你在线聊，马上连线>";
			else
				title = "我正在趣播直播\""+title+"\"，邀你在线聊，马上连线>";
			umShareUtil = new UMShareUtil(this, mActivity, contentUrl,
					title, content , shareImgUrl);
			umShareUtil.setShowToast(false);
			umShareUtil.shareDialogClick(SHARE_MEDIA.QQ);
			break;
		case R.id.radio_button_share_qzone:
			if(TextUtils.isEmpty(title))
				title = "我正在趣播直播，邀你在线聊，马上连线>";
			else
				title = "我正在趣播直播\""+title+"\"，邀你在线聊，马上连线>";
			umShareUtil = new UMShareUtil(this, mActivity, contentUrl,
					title, content , shareImgUrl);
			umShareUtil.setShowToast(false);
			umShareUtil.shareDialogClick(SHARE_MEDIA.QZONE);
			break;
		}
	}
	
	/**
	 * Focus and the forced keyboard are delayed by 500 ms so they apply after the current layout
	 * or activity transition.
	 */
	private void showinput(){
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (edit_publish_title != null && mActivity != null) {
					edit_publish_title.setClickable(true);
					edit_publish_title.setFocusable(true);
					edit_publish_title.setFocusableInTouchMode(true);
					edit_publish_title.requestFocus();
					SoftInputUtils.openInputForced(mActivity,edit_publish_title);
				}
			}
		}, 500);
	}
	
	/**
	 * Implemented by the host to receive the published video once the upload succeeds.
	 */
	public interface StartUploadClicked{
		public void uploadLivePhotoSuccess(VideoVo videoVo);
	}
	
	
	
	
	/**
	 * Runs after a successful share: it locks the button in the uploading state, clears the share
	 * selection in memory, and uploads the cropped image.
	 */
	public void logictPublishAfterShare(){
		if (start_publish_state != null) {
			start_publish_state.setClickable(false);
			start_publish_state.setEnabled(false);
			start_publish_state
					.setBackgroundResource(R.drawable.shape_r0_7a7979_s2_000000);
			start_publish_state.setText(R.string.sure_to_upload_image);
		}
		
		// Only the in-memory choice is reset; clearCheck unchecks with tags already false, so the
		// listener does not overwrite the saved preference.
		mShareCheckedid = SHARE_TYPE_NOME;
		clearCheck();
		
		String path = QuboApplication.getInstance()
				.getQuboLocalStorageUtil().getUploadUserPhotoHandledFilePath();
		uploadPhoto(path);
	}
	
	/**
	 * One-shot guards, so each share outcome acts once per selected target; checking a different
	 * box sets all three back to true.
	 */
	boolean isShowSuccess = true ,isShowFailed = true,isShowCancel = true ;
	//友盟分享
	private String contentUrl = "",title = "",content = "",shareImgUrl="";
	/**
	 * The upload after a share happens only on the first success report for the current target;
	 * repeated success calls are ignored.
	 */
	@Override
	public void shareSuccess() {
		if(isShowSuccess){
			logictPublishAfterShare();
			isShowSuccess = false;
			Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void shareFailed() {
		// A failed share leaves the image selected and the button locked, and brings the keyboard
		// back so the user can edit.
		isSharingListenAndUploadPhoto = false ;
		showinput();
		if(isShowFailed){
			isShowFailed = false;
			Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void shareCancel() {
		// Handled the same way as a failure, with a different one-time toast.
		isSharingListenAndUploadPhoto = false ;
		showinput();
		if(isShowCancel){
			isShowCancel = false;
			Toast.makeText(mActivity, "分享取消", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void shareStart() {
	}
	
	/**
	 * True while an upload is running, or while a Sina share is marked in progress.
	 */
	public boolean isUploadingPhotoOrShare(){
		return isUploadingPhoto || isSharingListenAndUploadPhoto;
	}
	public boolean isUploadingPhoto() {
		return isUploadingPhoto;
	}
	public void setUploadingPhoto(boolean isUploadingPhoto) {
		this.isUploadingPhoto = isUploadingPhoto;
	}
}
