/*
 * Shows another user's profile: a header built from that user's details sits above a paged list of
 * their videos. onCreate sets up the top bar, the empty view and the card sizes, and shows a
 * progress dialog. onResume then requests the user's details ("F00.11") and card info ("F00.68").
 * When the details arrive, the delegate stores userVo and rebuilds the header from it. Its first
 * success also starts the list load ("F00.12"), which pages by the begin time of the last loaded
 * video. The follow, gift and footprint-purchase actions each re-request the details so the header
 * shows the server's latest state, and leaving the page hands the current userVo back as the
 * result.
 */
package com.obnovan.qubo.activity.userHomePage;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.obnovan.ToolUtils;
import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.RefreshingListBaseActivity;
import com.obnovan.qubo.activity.userlist.UserFansActivity;
import com.obnovan.qubo.activity.userlist.UserFollowedActivity;
import com.obnovan.qubo.activity.video.wrap.UploadVideoImageUtil;
import com.obnovan.qubo.activity.video.wrap.WatchVideoEnter;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.base.loopj.RequestProgressDialogWrap;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.dialogs.DialogPictureSelectFrom;
import com.obnovan.qubo.dialogs.DialogStorageSpecifier;
import com.obnovan.qubo.utils.BroadCastUtil;
import com.obnovan.qubo.utils.DateUtil;
import com.obnovan.qubo.utils.DensityUtil;
import com.obnovan.qubo.utils.PopuWindownUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.delete.VideoDeleteWrap;
import com.obnovan.qubo.utils.focus.FocusPersonWrap;
import com.obnovan.qubo.utils.focus.WrapParams;
import com.obnovan.qubo.utils.pay.PayUtils;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayBase;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayProp;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayStar;
import com.obnovan.qubo.utils.pay.wrap.PaystateInterfaceImpl;
import com.obnovan.qubo.utils.user.UserInfoTrasformUtil;
import com.obnovan.qubo.vo.InsigniaLeveVo.RankVipVo;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.focus_vo.FocusActionVo;
import com.obnovan.qubo.vo.pay_vo.PayVo;
import com.obnovan.qubo.vo.prop_vo.PropBody;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.vo.user_vo.UserBody;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.qubo.widget.ImageViewTopCrop;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OtherUserProfileActivity extends RefreshingListBaseActivity implements FocusPersonWrap.FocusPersonInterface{
	/**
	 * Log tag used by the LogApp calls in the card-update callback registered in onResume.
	 */
	String TAG = "OtherUserProfileActivity";
	
	/**
	 * Created on demand by showProgressDialog and set back to null by hideProgressDialog, so each
	 * show after a hide builds a new dialog.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Read from the "userId" intent extra in onCreate and sent as "fuid" in both the detail
	 * request and the list request; it stays null if the extra is absent.
	 */
	protected String userId;
	/**
	 * Replaced by every successful detail response. The header click listeners read it when
	 * tapped, and closeActivity returns it as the result.
	 */
	protected UserVo userVo;
	/**
	 * Backing list for the adapter, handed to the base class through getViewListData; its last
	 * entry's begin time is the paging cursor.
	 */
	protected ArrayList<VideoVo> voList = new ArrayList<>();
	
	protected FocusPersonWrap focusPersonWrap;
	
	ImageViewSimpleDrawee user_photo;
	
	/**
	 * Circular avatar hierarchy with a placeholder, built once in onCreate and applied to
	 * user_photo whenever the header is rebuilt.
	 */
	private GenericDraweeHierarchy hierarchy;
	
	/**
	 * The follow and fans layouts disable themselves when tapped and are re-enabled in onResume,
	 * so a quick second tap cannot open the list twice.
	 */
	private ViewGroup user_fans_nubmer_layout;	//我的粉丝
	private ViewGroup user_follow_nubmer_layout;
	private ViewGroup user_star_nubmer_layout;
	
	protected VideoDeleteWrap videoDeleteWrap;
    WatchVideoEnter mWatchVideoEnter;
    
    /**
     * Shown only while getUserInfoUtil().getIsHasNewQudian() parses to a number above zero.
     */
    private ImageView notice_point;	//quDian 小红点
    
    private TextView user_ID;
    
	private RelativeLayout reds_head_user_quNum_layout;
  	
  	/**
  	 * whisperSingleColumnImgSize is the screen width minus both image paddings; it is the width of
  	 * every video card.
  	 */
  	private int user_img_padding_left,
				user_img_padding_right, whisperSingleColumnImgSize;
  	
  	private RelativeLayout rl_user_more;
  	private RelativeLayout rl_user_vip;
  	private TextView  add_fouces;
  	private TextView tv_send;
  	private LinearLayout ll_user_operation;
	/**
	 * Resolves the <img src=...> names in the nickname HTML to drawables sized to dp_18, as set up
	 * in onCreate.
	 */
	private Html.ImageGetter mImageGetterStr;
  	
	/**
	 * Reuses the existing dialog if one is present, so repeated calls show the same dialog.
	 */
	protected void showProgressDialog(int msg) {
		if (progressDialog == null) {
			progressDialog = RequestProgressDialogWrap.createProgressDialog(
					this, msg, false);
		}
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}

	protected void hideProgressDialog() {
		if (progressDialog != null) {
			RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
			progressDialog = null;
		}
	}

	// 用来设置返回的data
	protected void closeActivity() {
		// A result is set only once the details have loaded; otherwise the activity finishes
		// without setting a result.
		if (userVo != null) {
			Intent intent = new Intent();
			intent.putExtra("userVo", userVo);
			setResult(RESULT_OK, intent);
		}
		this.finish();
	}
	
	/**
	 * Swipe-back, the back key and the top-bar back button all go through closeActivity, so each
	 * of these exits returns the same result.
	 */
	@Override
	public void onSwipeBackFinishingLogic() {
		closeActivity();
	}
	
	@Override
	public void onBackPressed() {
		closeActivity();
	}

	// ---------------------------------------------------------------------------------------------------------------
	//
	// init
	//
	// ---------------------------------------------------------------------------------------------------------------
	
	protected ImageButton back;
	protected ImageButton next;
	protected TextView user_nickname;
	protected View top_bar_user_page;
	
	private void initCustomTopBar() {
		back = (ImageButton) findViewById(R.id.btn_back);
		next = (ImageButton) findViewById(R.id.btn_next);
		user_nickname = (TextView) findViewById(R.id.user_nickname);

		back.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				closeActivity();
			}
		});

		// Only the back button is active in this top bar; the next button is disabled and hidden.
		next.setEnabled(false);
		next.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * VIP "1" colours the nickname red. Sex "1" or "2" replaces the plain text with HTML that adds
	 * a female or male icon. For example, nickname "Amy" with sex "1" becomes "Amy    <img
	 * src=user_home_page_female>", rendered through mImageGetterStr. Any other sex value keeps the
	 * plain nickname.
	 */
	protected void updateTopCenter(UserVo vo) {
		if (user_nickname != null) {
			user_nickname.setText(vo.getNickname());
			if ("1".equals(vo.getVip())) {
				user_nickname.setTextColor(context.getResources().getColor(R.color.color_vip_red_name));
			} else {
				user_nickname.setTextColor(context.getResources().getColor(R.color.color_title));
			}
			if ("1".equals(vo.getSex())) {
				StringBuffer nicknameBuffer = new StringBuffer();
				nicknameBuffer.append(vo.getNickname() + "    ");
				nicknameBuffer.append("<img src=user_home_page_female>");
				user_nickname.setText(getReceivedStr(nicknameBuffer.toString()));
			} else if ("2".equals(vo.getSex())) {
				StringBuffer nicknameBuffer = new StringBuffer();
				nicknameBuffer.append(vo.getNickname() + "    ");
				nicknameBuffer.append("<img src=user_home_page_male>");
				user_nickname.setText(getReceivedStr(nicknameBuffer.toString()));
			}
		}
	}
	
	/**
	 * Filters the raw string through StringUtil.FilterGetHtml, then parses it with Html.fromHtml
	 * using the image getter and no tag handler.
	 */
	public Spanned getReceivedStr(String orginStr) {
		String md = StringUtil.FilterGetHtml(orginStr);
		return getImgStr(md);
	}

	private Spanned getImgStr(String orginImgStr) {
		Spanned cs = Html.fromHtml(orginImgStr, mImageGetterStr, null);
		return cs;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resumes the video entry helper and re-enables the layouts that disabled themselves when
		// they opened another screen.
		if (mWatchVideoEnter != null) {
			mWatchVideoEnter.resume();
		}
		if(user_fans_nubmer_layout!=null){
			user_fans_nubmer_layout.setEnabled(true);
			user_fans_nubmer_layout.setClickable(true);
		}
		if(user_follow_nubmer_layout!=null){
			user_follow_nubmer_layout.setEnabled(true);
			user_follow_nubmer_layout.setClickable(true);
		}
		if(reds_head_user_quNum_layout!=null){
			reds_head_user_quNum_layout.setEnabled(true);
		}
		
		// Each return to the page refetches the details, card info and notice dot, so changes made
		// on other screens show up here.
		loadUserDetailInfo();	// 更新用户信息
		loadCardInfo();
		updateNoticePoint();
		// Registers the callback that reloads the card on updateCard and the details on
		// updateOtherUI; onDestroy clears it.
		PayUtils.setUpdateCard(new PayUtils.UpdateCard() {
			
			@Override
			public void updateCard() {
				LogApp.e(TAG, "更新会员体验卡--------------");
				loadCardInfo();
			}

			@Override
			public void updateOtherUI() {
				LogApp.e(TAG, "更新他人主页-----0---------");
				loadUserDetailInfo();
			}
		});
	}
	
	/**
	 * Inflates a new header on each call. It is attached to the list, together with an empty
	 * non-selectable footer, only when the list has no header yet. The tag lets getListHeaderView
	 * find the header later.
	 */
	@Override
	public void addCustomListViewToContainer(View listView){
		View headView = getUserProfileHeadView();
		headView.setTag(getListHeaderViewTag());
		
		if(getListView() != null && headView != null && getListHeaderView() == null){
			headView.setTag(getListHeaderViewTag());
			getListView().addHeaderView(headView, null, false);
			getListView().addFooterView(new View(this), null, false);
		}
			
		initHeadView(headView);
		containerView.removeAllViews();
		containerView.addView(listView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

	}
	
	/**
	 * Binds the follow and gift buttons with their default labels and hides the more and VIP rows;
	 * the real follow state is set later by updateFocusText.
	 */
	private void initHeadView(View headView) {
		
		add_fouces = (TextView) headView.findViewById(R.id.tv_add_follow);
		tv_send = (TextView) headView.findViewById(R.id.tv_add_present);
		ll_user_operation=(LinearLayout) headView.findViewById(R.id.ll_user_operation);
		add_fouces.setVisibility(View.VISIBLE);
		add_fouces.setText("+关注");
		tv_send.setText("赠!");
		tv_send.setVisibility(View.VISIBLE);
		rl_user_more=(RelativeLayout) headView.findViewById(R.id.rl_user_more);
		rl_user_more.setVisibility(View.GONE);
		rl_user_vip=(RelativeLayout) headView.findViewById(R.id.rl_user_vip);
		rl_user_vip.setVisibility(View.GONE);
		
		notice_point = (ImageView) headView.findViewById(R.id.notice_point);	

	}
	
	/**
	 * Inflates a new item view on every call instead of reusing convertView. The content width is
	 * set to the column size and the image height to 270/360 of it. Example: a 1080 px screen with
	 * paddings of 30 and 30 gives width 1020 and height 1020*270/360 = 765.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getCustomCovertView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_user_profile_picture, null);
		
		View subView = view.findViewById(R.id.content_view);
		LinearLayout.LayoutParams layoutlp = (LinearLayout.LayoutParams) subView.getLayoutParams();
		layoutlp.width = whisperSingleColumnImgSize;
		subView.setLayoutParams(layoutlp);
		
		LinearLayout.LayoutParams imgLP = new LinearLayout.LayoutParams(whisperSingleColumnImgSize, (int) (whisperSingleColumnImgSize*270f/360f));
				
		imgLP.topMargin = getResources().getDimensionPixelSize(R.dimen.picture_margin_top);
		view.findViewById(R.id.video_big_photo).setLayoutParams(imgLP); 
				
		return view;
	}
	
	/**
	 * Groups cards by display date. The item's formatted date is stored on its VideoVo via
	 * setDate. Position 0 always shows its date. Later positions show it only when their date
	 * differs from the one stored on the previous item. A repeated date uses INVISIBLE rather than
	 * GONE, so the row keeps its space.
	 */
	private void updateTimeTextLogic(TextView time_text, int position){
		time_text.setVisibility(View.GONE);
		
		if(position == 0){
			time_text.setVisibility(View.VISIBLE);
			voList.get(position).setDate(
					DateUtil.getShowTime(OtherUserProfileActivity.this,
							voList.get(position).getBegintime()).toString());
			time_text.setText(DateUtil.getShowTime(OtherUserProfileActivity.this,voList.get(position).getBegintime()));
		}else{
			voList.get(position).setDate(
					DateUtil.getShowTime(OtherUserProfileActivity.this,
							voList.get(position).getBegintime()).toString());
			if (voList.get(position).getDate().equals(
					voList.get(position - 1).getDate())) {
				time_text.setVisibility(View.INVISIBLE);
			} else {
				time_text.setVisibility(View.VISIBLE);
				time_text.setText(DateUtil.getShowTime(
						OtherUserProfileActivity.this, voList.get(position)
								.getBegintime()));
			}
		}
	}
	
	/**
	 * Binds one video card from voList at the given position: date header, time and city, title,
	 * cover, counters and type icon.
	 */
	@Override
	public void initCustomCovertView(View convertView, final int position) {

		TextView time_text = (TextView) convertView.findViewById(R.id.time_text);
		updateTimeTextLogic(time_text, position);
		
		TextView qubo_location = (TextView) convertView.findViewById(R.id.qubo_location);
		String location = UserInfoTrasformUtil.getTrasformCity2(voList.get(position).getCity1(), voList.get(position).getCity2(), this);
		String time = DateUtil.formatDateHM(voList.get(position).getBegintime());
		// Concatenating the Spanned from Html.fromHtml with a String keeps only its plain text, so
		// any markup in the city string is dropped here.
		qubo_location.setText(time+" "+Html.fromHtml(location));

		// title
		TextView video_title = (TextView) convertView.findViewById(R.id.video_title);
		// The title row is shown only when the title is non-empty; otherwise it is removed from
		// the layout.
		if (!StringUtil.isEmpty(voList.get(position).getTitle())) {
			video_title.setText(voList.get(position).getTitle());
			video_title.setVisibility(View.VISIBLE);
		}else{
			video_title.setVisibility(View.GONE);
		}
		
		String picUrl = voList.get(position).getUrl();
		
		ImageViewTopCrop big_photo = (ImageViewTopCrop) convertView.findViewById(R.id.big_photo);
		big_photo.setImageURI(picUrl, context);
		big_photo.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				// The helper is created in onCreate; this re-creates it only if it is null. The
				// delete callback passed here does nothing.
				if(mWatchVideoEnter == null){
					mWatchVideoEnter = new WatchVideoEnter(OtherUserProfileActivity.this);
				}
				mWatchVideoEnter.enterVideo(voList.get(position), new WatchVideoEnter.DeleteDelegate() {
					
					@Override
					public void videoDeleted(VideoVo vo) {

					}
				});

			}
		});
		
		//观看人数
		TextView picture_watcher_number = (TextView) convertView.findViewById(R.id.picture_watcher_number); 
		// The watch, praise and chat counters read opt4, opt1 and opt3. Each shows "0" when empty
		// and is otherwise formatted by getNumberFromeK.
		if (!StringUtil.isEmpty(voList.get(position).getOpt4())) {
			picture_watcher_number.setText(ToolUtils.getNumberFromeK(voList.get(position).getOpt4()));
		} else {
			picture_watcher_number.setText("0");
		}
			
		TextView picture_parise_number = (TextView) convertView.findViewById(R.id.picture_parise_number); 
		if (!StringUtil.isEmpty(voList.get(position).getOpt1())) {
			picture_parise_number.setText(ToolUtils.getNumberFromeK(voList.get(position).getOpt1()));
		} else {
			picture_parise_number.setText("0");
		}
		TextView picture_chat_number = (TextView) convertView.findViewById(R.id.picture_chat_number);
		if (!StringUtil.isEmpty(voList.get(position).getOpt3())) {
			picture_chat_number.setText(ToolUtils.getNumberFromeK(voList.get(position).getOpt3()));
		} else {
			picture_chat_number.setText("0");
		}
		
		// 删除按钮
		TextView btn_mark = (TextView) convertView.findViewById(R.id.picture_delete_touch);
		// The delete control is always hidden on this page.
		btn_mark.setVisibility(View.GONE);
		
		ImageView icon_main_live = (ImageView) convertView.findViewById(R.id.icon_main_live);

		// Videotype "1" shows the live icon and "2" the reply icon; any other value hides the
		// icon.
		if("1".equals(voList.get(position).getVideotype())){
			icon_main_live.setVisibility(View.VISIBLE);
			icon_main_live.setImageResource(R.drawable.icon_main_live);
		} else if("2".equals(voList.get(position).getVideotype())){
			icon_main_live.setVisibility(View.VISIBLE);
			icon_main_live.setImageResource(R.drawable.icon_main_reply);
		}else{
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
		if(isFristTimeNotLoad){
			loadUserDetailInfo();
		}
		isFristTimeNotLoad = true;

		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("fuid", userId);

		// Only a load-more request sends "date", set to the last video's begin time, or "" when
		// the list is empty. Example: with 15 videos loaded and the last beginning at T, the next
		// page sends {fuid, date: T}. A refresh sends only fuid.
		if (!isListViewRefreshing()) {
			String time = "";
			if (voList != null && voList.size() > 0) {
				time = voList.get(voList.size() - 1).getBegintime();
			}
			bodyMap.put("date", time);
		}
		return bodyMap;
	}

	// ---------------------------------------------------------------------------------------------------------------
	//
	// 关注用户
	//
	// ---------------------------------------------------------------------------------------------------------------
	@Override
	public void focusPersonCallback(int listViewPosition, FocusActionVo focusActionVo) {
		// Applies the new contact state locally so the label changes at once, then refetches the
		// details to refresh the counts.
		if(focusActionVo != null && userVo != null){
			userVo.setContact(focusActionVo.getContact());
			updateFocusText(userVo.getContact());
			
			loadUserDetailInfo();
		}
	}

	@Override
	public List getViewListData() {
		return voList;
	}

	/**
	 * Merges the returned video's fields into the first entry with the same id and redraws the
	 * list; it stops at the first match.
	 */
	private void updateNumbers(VideoVo vo) {
		for (int i = 0; i < voList.size(); i++) {
			if (vo.getId().equals(voList.get(i).getId())) {
				voList.get(i).updateVo(vo);
				updateListView();
				break;
			}
		}
	}

	/**
	 * Removes the first entry whose id matches and redraws the list; a null video or list returns
	 * without changes.
	 */
	private void updateDeleted(VideoVo vo) {
		if(vo == null || voList == null)
			return;

		for(int i = 0; i < voList.size(); i++){
			if(voList.get(i).getId().equals(vo.getId())){
				voList.remove(i);
				updateListView();
				return;
			}
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NoTopBar();
		super.onCreate(savedInstanceState);
		
		// Both helpers are created before any request, because the follow button and the card taps
		// use them.
		focusPersonWrap = new FocusPersonWrap(context, this);
		mWatchVideoEnter = new WatchVideoEnter(this);
		
		int imgW = getResources().getDimensionPixelSize(R.dimen.dp_18);

		mImageGetterStr = StringUtil.getImageGetterStr(this, imgW, imgW);
		
		// getStringExtra returns null when the extra is missing, leaving userId null.
		try{
			userId = getIntent().getStringExtra("userId");
		} catch(Exception e){
			
		}
		Resources re = getResources();
		
		user_img_padding_left = re.getDimensionPixelSize(R.dimen.user_img_padding_left);
		user_img_padding_right = re.getDimensionPixelSize(R.dimen.user_img_padding_right);
		
		whisperSingleColumnImgSize = DeviceInfoUtil.getScreenWidth(context) - ( user_img_padding_left + user_img_padding_right);
		
		// The avatar hierarchy fades in over 300 ms, is rounded as a circle and shows the default
		// head drawable until the photo loads.
		GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
		RoundingParams roundingParams = new RoundingParams();
		roundingParams.setRoundAsCircle(true);
		hierarchy = builder.setFadeDuration(300)
				.setPlaceholderImage(
						getResources()
								.getDrawable(R.drawable.commone_user_head))
				.setRoundingParams(roundingParams).build();

		initCustomTopBar();

		containerView = (ViewGroup) findViewById(R.id.container); // 顶层view配置

		QuboApplication.getInstance().addActivity(this);
		
		// Empty-list footer. Its rule link opens DialogStorageSpecifier with the user's rule URL,
		// or "" if the details have not arrived yet.
		emptyView = inflater.inflate(R.layout.nodate_vivdeo, null);
		TextView tv_rule = (TextView) emptyView.findViewById(R.id.tv_rule);
		tv_rule.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				DialogStorageSpecifier dialogStorageSpecifier = new DialogStorageSpecifier(OtherUserProfileActivity.this);
				dialogStorageSpecifier.showDialog(userVo==null?"":userVo.getRuleurl());
				
			}
		});
		
		updateListView();
		
		// The dialog stays up until the first detail request ends; every callback of the detail
		// delegate hides it.
		showProgressDialog(R.string.progress_dialog_tip_type6);
	}
	



	@Override
	protected int getLayoutId() {
	    return R.layout.act_other_user_profile;
	}
	
	/**
	 * Enables swipe-back, which ends in onSwipeBackFinishingLogic.
	 */
	@Override
	protected boolean getSwipeAble() {
		return true;
	}
	
	@SuppressLint("InflateParams")
	public View getUserProfileHeadView(){
		return inflater.inflate(R.layout.view_other_user_head_normal_layout, null);
	}
	
	View emptyView = null;
	
	@Override
	public View getCustomEmptyFooterView(){
		return emptyView;
	}
	
	@Override
	public boolean ifNeedDataWhenListEmpty(){
		return true;
	}
	
	/**
	 * isFristTimeLoadList makes only the first successful detail response start the list load.
	 * isFristTimeNotLoad skips the duplicate detail reload on the first list request.
	 */
	boolean  isFristTimeLoadList = true;
	boolean isFristTimeNotLoad = false;
	/**
	 * Posts "F00.11" with the viewed user's id and the last watch-earning time;
	 * LoadUserDetailInfoRequestWrapDelegateImpl handles the reply.
	 */
	protected void loadUserDetailInfo() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("fuid", userId);
		bodyMap.put("benefitdate ", getUserInfoUtil().getWatchEaringLastTime());
		
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(context,
				"F00.11", bodyMap,
				new LoadUserDetailInfoRequestWrapDelegateImpl());
		commonRequestWrap.postCommonRequest();
	}
	
	// 加载用户信息的是否设置好关注状态
	
	@SuppressLint("NewApi")
	protected void updateFocusText(String state){
		// "0" is not followed, "1" followed and "2" mutual; any other value leaves the label as it
		// was.
		if ("0".equals(state)) {
			add_fouces.setText("+关注");
		} else if ("1".equals(state)) {
			add_fouces.setText("已关注");
		} else if ("2".equals(state)) {
			add_fouces.setText("互相关注");
		}
		// The listener is replaced on each call. It reads userVo.getContact() when tapped, so it
		// acts on the latest state rather than the state argument.
		add_fouces.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {

				// Not following: follow at once with flag 1. Otherwise ask for confirmation first
				// and send flag 0 only from the right button.
				if ("0".equals(userVo.getContact())) {
					focusPersonWrap.focusAction(new WrapParams(userVo
							.getUserid(), -1,
							1), OtherUserProfileActivity.this);
				} else {
					// The confirmation dialog is not shown while the activity is finishing.
					if (!isFinishing()) {
						CustomDialog.showAlignCenterDoubleDialog(context,
								"确定取消对“" + userVo.getNickname() + "“的关注吗？",
								getResources()
										.getString(R.string.dialog_text_ok),
								getResources()
										.getString(R.string.dialog_text_no),
								new CustomDialog.CustomDialogDouble() {
									@Override
									public void rightButtonClicked() {
										focusPersonWrap.focusAction(
												new WrapParams(userVo
														.getUserid(), -1,
														0),
												OtherUserProfileActivity.this);
									}

									@Override
									public void leftButtonClicked() {

									}
								});
					}
				}
			}
		});
	}
	


	
	
	
	/**
	 * Loads the photo URL kept in the user info utility into the avatar at size 300.
	 */
	private void uploadUserPhoto() {
		if (user_photo != null) {
			user_photo.setImageURI(getUserInfoUtil().getSpUserPhotoUrl(), 300);
		}
	}
	
	/**
	 * Rebuilds the whole header from userVo on every detail response and reassigns each listener.
	 * It is called only after the delegate has checked that userVo is non-null.
	 */
	private void initOtherUserProfileHeadView(View viewContainer) {
		
		if(userVo!=null && !StringUtil.isEmpty(userVo.getNickname())){
			updateTopCenter(userVo);
		}
		user_photo = (ImageViewSimpleDrawee) viewContainer.findViewById(R.id.user_photo);
		// Sets the shared circular hierarchy, then adds a 2 dp border in the default circle colour
		// to its rounding params before applying it again.
		user_photo.setHierarchy(hierarchy);
		GenericDraweeHierarchy hierarchy = user_photo.getHierarchy();
		RoundingParams roundingParams = hierarchy.getRoundingParams();
		roundingParams.setRoundAsCircle(true);
		roundingParams.setBorder(
				context.getResources().getColor(
						R.color.color_circile_default), DensityUtil
						.dip2px(context, 2));
		hierarchy.setRoundingParams(roundingParams);
		user_photo.setHierarchy(hierarchy);
		if (user_photo != null) {
			user_photo.setImageURI(userVo.getPhoto(), 300);
		}
			
		//点击查看用户大图
		user_photo.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				// The large photo opens only when the user has a photo URL.
				if (!StringUtil.isEmpty(userVo.getPhoto())) {
					Intent intent = new Intent(context, OtherUserPhotoActivity.class);
					intent.putExtra("userVo", userVo);
					startActivity(intent);
				}
				
			}
		});
		
		ImageView use_v_or_not = (ImageView) viewContainer.findViewById(R.id.use_v_or_not);
		// The level decides the V badge first. Officiallevel "2" then overrides it with the
		// user_v_g badge.
		if(userVo != null){
			PublicUtils.showUserV(use_v_or_not, userVo.getLevel());
		}else{
			use_v_or_not.setVisibility(View.GONE);
		}
		if("2".equals(userVo.getOfficiallevel())){
			use_v_or_not.setVisibility(View.VISIBLE);
			use_v_or_not.setImageResource(R.drawable.user_v_g);
		}
		
		//reason
		TextView user_reason = (TextView) viewContainer.findViewById(R.id.user_reason);
		// The verification reason and the signature each show with a label prefix only when
		// non-empty; otherwise they are removed.
		if (!StringUtil.isEmpty(userVo.getReason())) {
			user_reason.setVisibility(View.VISIBLE);
			user_reason.setText("认证："+userVo.getReason());
		} else {
			user_reason.setVisibility(View.GONE);
		}
		
		//remark
		TextView user_remark = (TextView) viewContainer.findViewById(R.id.user_remark);
		if (!StringUtil.isEmpty(userVo.getRemark())) {
			user_remark.setVisibility(View.VISIBLE);
			user_remark.setText("签名："+userVo.getRemark());
		} else {
			user_remark.setVisibility(View.GONE);
		}

		// 我的关注
		user_follow_nubmer_layout = (ViewGroup) viewContainer.findViewById(R.id.user_follow_nubmer_layout);
		user_follow_nubmer_layout.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// Disabling before startActivity blocks a second tap until onResume re-enables the
				// layout.
				user_follow_nubmer_layout.setEnabled(false);
				user_follow_nubmer_layout.setClickable(false);
				Intent intent = new Intent();
				intent.putExtra("userid", userVo.getUserid());
				intent.putExtra("sex", userVo.getSex());
				intent.setClass(context, UserFollowedActivity.class);
				startActivity(intent);
			}
		});
		TextView user_follow_nubmer= (TextView) viewContainer
				.findViewById(R.id.tv_user_followed_nums);
		if (!StringUtil.isEmpty(userVo.getContactnums())) {
			user_follow_nubmer.setText(ToolUtils.getNumberFromeK(userVo.getContactnums()));
		} else {
			user_follow_nubmer.setText("0");
		}
				

		// 我的粉丝
		user_fans_nubmer_layout = (ViewGroup) viewContainer.findViewById(R.id.user_fans_nubmer_layout);
		user_fans_nubmer_layout.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				user_fans_nubmer_layout.setClickable(false);
				user_fans_nubmer_layout.setEnabled(false);
				Intent intent = new Intent();
				intent.putExtra("userid", userVo.getUserid());
				intent.putExtra("sex", userVo.getSex());
				intent.setClass(context, UserFansActivity.class);
				startActivity(intent);
			}
		});
		//幸运星
    	user_star_nubmer_layout = (ViewGroup) viewContainer.findViewById(R.id.user_star_nubmer_layout);
    	// Unlike the follow and fans layouts, this one does not disable itself when tapped.
    	user_star_nubmer_layout.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent();
				intent.putExtra("userid", userVo.getUserid());
				intent.putExtra("nickName", userVo.getNickname());
				intent.setClass(context, SendStarUserPageActivity.class);
				startActivity(intent);
				
			}
		});
    	
		TextView tv_user_luckystar_nums = (TextView) viewContainer
				.findViewById(R.id.tv_user_luckystar_nums);
		// The star total is shown as sent by the server, not through getNumberFromeK like the
		// other counters.
		if (!StringUtil.isEmpty(userVo.getStartotal())) {
			tv_user_luckystar_nums.setText(userVo.getStartotal());
		} else {
			tv_user_luckystar_nums.setText("0");
		}
		TextView user_fans_nubmer = (TextView) viewContainer
				.findViewById(R.id.tv_user_fans_nums);
		if (!StringUtil.isEmpty(userVo.getFuns())) {
			user_fans_nubmer.setText(ToolUtils.getNumberFromeK(userVo.getFuns()));
		} else {
			user_fans_nubmer.setText("0");
		}
		
		updateFocusText(userVo.getContact());
		
		tv_send.setText("赠!");
		tv_send.setOnClickListener(new OnClickLimitListener() {
			private PopuWindownUtil uPopuWindownUtil;

			@Override
			public void onClickLimit(View v) {
				// Builds a new popup on each tap with mPvo, the card info from "F00.68", which is
				// still null if that request has not succeeded.
				uPopuWindownUtil = new PopuWindownUtil(
						context, 0, mPvo);
				if(userVo != null){
					uPopuWindownUtil.setUserVo(userVo);
				}
				uPopuWindownUtil.setmOnSendListener(new DialogPayStar.OnSendListener() {
					
					@Override
					public void onSendListener(int nums) {
						// After a send, the details are refetched so the star and related counts
						// update.
						loadUserDetailInfo();
					}
				});
				
				uPopuWindownUtil.showMoreMenu(tv_send);
			}
		});
		
		// 查看足迹
		TextView reds_head_foot_mark = (TextView) viewContainer.findViewById(R.id.user_footprint);
		reds_head_foot_mark.setVisibility(View.VISIBLE);
		if ("1".equals(userVo.getDetective())) {	// 1为 可以查看，0为不可以看。
			
			// Builds "足迹：" followed by the register time and the last login time, skipping either
			// when it is empty. Example: a creation time but no login time gives only the register
			// part.
			String str = "足迹：";
			if (!StringUtil.isEmpty(userVo.getCreatetime())) {
				str += DateUtil.fromaterOutStringymdhm(userVo.getCreatetime())+"注册";
			}
			
			if (!StringUtil.isEmpty(userVo.getLogintime())) {
				str += DateUtil.fromaterOutStringymdhm(userVo.getLogintime()) + "最后登录";
			}

			// Disabling the view also blocks any purchase listener left from an earlier header
			// build.
			reds_head_foot_mark.setEnabled(false);
			reds_head_foot_mark.setText(str);

		} else {
			reds_head_foot_mark.setEnabled(true); 
			String desc = "<font color='#000000'>足迹:</font> <font color='#e8c63f'>查看注册与登录时间 </font> ";
			reds_head_foot_mark.setText(Html.fromHtml(desc));
			reds_head_foot_mark.setOnClickListener(new OnClickLimitListener() {

				@Override
				public void onClickLimit(View v) {
					PropVo vo = new PropVo();
					vo.setItemid("5");

					mDialogPayBase = new DialogPayProp(null, vo, context,
							new PaystateInterfaceImpl() {
								@Override
								public void succeed(PayVo payVo) {
									// On a successful payment: close the dialog, broadcast a
									// self-UI update, then refetch the details to pick up the new
									// footprint state.
									mDialogPayBase.dialogDismiss();
									BroadCastUtil
											.sendBroadCastForUpdateSelfUI(context);
									loadUserDetailInfo();
								}

								@Override
								public void payResult() {
									super.payResult();
									PayUtils.showPayResults(context,
											mDialogPayBase,
											0);
								}
							});
					mDialogPayBase.showDialog();

				}
			});
		}
		
		user_ID = (TextView) viewContainer.findViewById(R.id.user_id);
		// Shows "ID：" plus the id, or an empty text when the id is null.
		if(userVo.getUserid() != null){
			 user_ID.setText("ID："+userVo.getUserid());
		}else {
			user_ID.setText("");
		}
		
    	ImageView go_to_prop = (ImageView) viewContainer.findViewById(R.id.user_other_medal);
    	TextView tv_user_other_medal = (TextView) viewContainer.findViewById(R.id.tv_user_other_medal);
    	
    	// A non-empty cost level shows the insignia image and makes it open
    	// UserRankInsigniaActivity. The number beside it appears only when the level parses to a
    	// number above zero; "0", for example, shows the badge without a number.
    	if(!TextUtils.isEmpty(userVo.getCostlevel())){
    		go_to_prop.setVisibility(View.VISIBLE);
    		RankVipVo.setInsigniaImage(userVo.getCostlevel(), go_to_prop);
    		if( !TextUtils.isEmpty(userVo.getCostlevel())  && StringUtil.string2int(userVo.getCostlevel()) > 0){
    			tv_user_other_medal.setVisibility(View.VISIBLE);
    			tv_user_other_medal.setText(userVo.getCostlevel());
    		}else{
    			tv_user_other_medal.setVisibility(View.GONE);
    		}
    		go_to_prop.setOnClickListener(new OnClickLimitListener() {
    			
    			@Override
    			public void onClickLimit(View v) {
    				Intent it = new Intent(context, UserRankInsigniaActivity.class);
    				it.putExtra("uservo", userVo);
    				startActivity(it);
    			}
    		});
    	}else{
    		tv_user_other_medal.setVisibility(View.GONE);
    		go_to_prop.setVisibility(View.GONE);
    	}
		
		updateNoticePoint();
	}
	
	/**
	 * No-op until initHeadView has found notice_point.
	 */
	private void updateNoticePoint() {
		if (notice_point != null && getUserInfoUtil() != null) {
			if (StringUtil.string2int(getUserInfoUtil().getIsHasNewQudian()) > 0) {
				notice_point.setVisibility(View.VISIBLE);
			} else {
				notice_point.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected String getViewTitle() {
		// Empty because the page draws its own top bar with the nickname.
		return "";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Handles only request code 0 with RESULT_OK and data, merging the returned VideoVo
		// counters into the list. Any exception while reading it is swallowed.
		if(requestCode == 0 && resultCode == RESULT_OK && data != null){
			try{
				VideoVo videoVo = (VideoVo) data.getSerializableExtra("VideoVo");
				updateNumbers(videoVo);
			}catch(Exception e){}
		}
	}

	
	
	private class LoadUserDetailInfoRequestWrapDelegateImpl extends
		CommonRequestWrapDelegateAbstractImpl {
		@Override
		public void requestSuccess(CommonResultBody resultBody) {
			// The body always replaces userVo, even when it is null. Only a non-null body rebuilds
			// the header and refreshes the adapter.
			userVo = ((UserBody) resultBody).getBody();
			if (userVo != null) {
				View headView = getListHeaderView();
				if (headView != null) {
					initOtherUserProfileHeadView(headView);
				}
				if(getListAdapter() != null){
					getListAdapter().notifyDataSetChanged();
				}
				// The first successful detail response starts the list load, so the first page is
				// requested after the header has data.
				if(isFristTimeLoadList){
					isFristTimeLoadList = false;
					loadListData();
				}
				
			}
			// The progress dialog is hidden on success, on both failure paths and on finish;
			// hiding when none is shown does nothing.
			hideProgressDialog();
		}
		
		@Override
		public void requestServerResponseResultFailure(Context cxt,
				ResultHeaderVo resultvo, CommonResultBody resultBody) {
			super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
			hideProgressDialog();
		}
		
		@Override
		public void requestServerFailure(Context cxt) {
			super.requestServerFailure(cxt);
			hideProgressDialog();
		}
		
		@Override
		public void requestFinish() {
			super.requestFinish();
			hideProgressDialog();
		}
	}
	
	/**
	 * The prop purchase dialog currently open; its own callbacks use this field to dismiss it and
	 * to show the payment result.
	 */
	private DialogPayBase mDialogPayBase;
	/**
	 * Null until "F00.68" succeeds; passed to the gift popup.
	 */
	private PropVo mPvo = null;
	private void loadCardInfo() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();

		// Posts "F00.68" with an empty body and a progress tip; on success only mPvo is updated.
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(context,
				"F00.68", bodyMap,
				R.string.progress_dialog_tip_type6, new LoadCardInfoRequestWrapDelegateImpl());
		commonRequestWrap.postCommonRequest();
	}
	
	/* 加载并处理购买会员体验卡的信息 */
	private class LoadCardInfoRequestWrapDelegateImpl extends
			CommonRequestWrapDelegateAbstractImpl {
		@Override
		public void requestSuccess(CommonResultBody resultBody) {

			mPvo = ((PropBody)resultBody).getBody();
		}

		@Override
		public void requestServerResponseResultFailure(Context cxt,
				ResultHeaderVo resultvo, CommonResultBody resultBody) {
			super.requestServerResponseResultFailure(cxt, resultvo, resultBody);

		}
	}
	
	@Override
	public void onDestroy(){
        super.onDestroy();

        // Clears the card callback registered in onResume.
        if(PayUtils.getUpdateCard() != null){
			PayUtils.setUpdateCard(null);
		}
		if(voList != null){
			voList.clear();
		}
		if(userVo != null){
			userVo = null;
		}
		if(focusPersonWrap != null){
			focusPersonWrap =null;
		}
		if(videoDeleteWrap != null){
			videoDeleteWrap = null;
		}
		if(back != null){
			back = null;
		}
		if(next != null){
			next = null;
		}
		if(user_nickname != null){
			user_nickname =null;
		}
		if(top_bar_user_page != null){
			top_bar_user_page = null;
		}
		userVo = null;
	}
	

	
	DialogPictureSelectFrom pictureSelectFromDialogWrap;
	private UploadVideoImageUtil uploadVideoImageUtil;
	
	public static final int FOR_UPLOAD_NUMBERS = 0;
	
	public static int UPDATE_FOLLOWSTATE = 100;
	
	public int REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS = 10;
	public int REQUEST_CODE_PICK_PHOTO_FROM_CAMERA = 11;
	public int REQUEST_CODE_PICK_PHOTO_FINISH = 12;
}
