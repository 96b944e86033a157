package com.obnovan.qubo.activity.userHomePage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.obnovan.ToolUtils;
import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.ChannelCode;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.pulltorefresh.library.PullToRefreshBase;
import com.obnovan.pulltorefresh.library.PullToRefreshScrollView;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.config.EditUserInfoActivity;
import com.obnovan.qubo.activity.config.headframe.EditUserHeadFrameActivity;
import com.obnovan.qubo.activity.h5.QaWebViewActivity;
import com.obnovan.qubo.activity.member.MemberCenterActiviy;
import com.obnovan.qubo.activity.userlist.UserFansActivity;
import com.obnovan.qubo.activity.userlist.UserFollowedActivity;
import com.obnovan.qubo.activity.video.wrap.UploadVideoImageUtil;
import com.obnovan.qubo.activity.video.wrap.WatchVideoEnter;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.base.loopj.RequestProgressDialogWrap;
import com.obnovan.qubo.dialogs.DialogPictureSelectFrom;
import com.obnovan.qubo.dialogs.UploadVideoImageBaseUtil;
import com.obnovan.qubo.fragment.main.self.LiveRecordingWrap;
import com.obnovan.qubo.fragment.main.self.SelfIncludeViewWrap;
import com.obnovan.qubo.fragment.main.self.SelfPropViewWrap;
import com.obnovan.qubo.global.Global;
import com.obnovan.qubo.utils.BroadCastUtil;
import com.obnovan.qubo.utils.DensityUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.pay.PayUtils;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayBase;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayVip;
import com.obnovan.qubo.utils.pay.wrap.PaystateInterfaceImpl;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.utils.user.UserLoginInfoSaveUtil;
import com.obnovan.qubo.vo.InsigniaLeveVo.RankVipVo;
import com.obnovan.qubo.vo.UploadUserPhotoResultVo;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.pay_vo.PayVo;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.vo.unReadMessageBody.UnReadMessageBody;
import com.obnovan.qubo.vo.unReadMessageBody.UnReadMessageVo;
import com.obnovan.qubo.vo.user_vo.UserBody;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.qubo.widget.clip.ClipPictureActivity;
import com.obnovan.socialsdk.activity.UMActivity;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class SelfNormalMainActivity extends UMActivity implements  DialogPictureSelectFrom.PictureSelectFromDelegate{
	String TAG = "OtherUserProfileBaseActivity";
	boolean isFristTimeVisable=true;
	boolean isFristLoadListDate=true;
    private GenericDraweeHierarchy hierarchy;
	private ImageView item_point_message;
	private ImageView item_point_qudian;
	private View user_normal_prop;
	private LiveRecordingWrap recordingWrap;
	private TextView item_des_qudian;
	/**更新关注按钮状态*/
	public static int UPDATE_FOLLOWSTATE = 100;
	/**请求打开相册*/
	public static int REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS = 10;
	/**启动照相程序*/
	public static int REQUEST_CODE_PICK_PHOTO_FROM_CAMERA = 11;
	/**照片处理完成*/
	public static int REQUEST_CODE_PICK_PHOTO_FINISH = 12;
	
	public static final int FOR_UPLOAD_DATE = 13;
	
	public static final int FOR_UPLOAD_VIDEO = 15;
	DialogPictureSelectFrom pictureSelectFromDialogWrap;
	protected ImageButton next;
	protected TextView user_nickname;
	protected View top_bar_user_page;
	
	protected UserVo userVo;
	private ProgressDialog progressDialog;
	private UserInfoPreUtil userInfoUtil;
	private Context context;
	private UploadVideoImageUtil uploadVideoImageUtil;
	WatchVideoEnter mWatchVideoEnter;
	private RelativeLayout rl_user_vip;
	private View user_star_nubmer_layout;
	private ImageViewSimpleDrawee user_photo;
	private TextView user_qubo_nubmer;
	private ViewGroup user_follow_nubmer_layout;
	private ViewGroup user_fans_nubmer_layout;

	private TextView tv_user_medal;

	private RelativeLayout rl_user_more;

	PullToRefreshScrollView pullToRefreshScrollView;
	private DialogPayBase dialogPayBase;
	private Html.ImageGetter mImageGetterStr;

	/**
	 * @return 展示本页面的布局
	 */
	private int getlayoutID()
	{
		return R.layout.act_user_normal_profile;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		userInfoUtil = UserInfoPreUtil.getInstance(context);

		int imgW = getResources().getDimensionPixelSize(R.dimen.dp_18);
		mImageGetterStr = StringUtil.getImageGetterStr(context, imgW, imgW);

		setContentView(getlayoutID(), true);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		initCustomTopBar();
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
            	loadUserInfo();
            }
        });
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(getResources());
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);
        hierarchy = builder
                .setFadeDuration(300)
                .setPlaceholderImage(getResources().getDrawable(R.drawable.commone_user_head))
                .setRoundingParams(roundingParams)
                .build();
		//加载用户信息
		loadUserInfo();
		if(handler!=null){
			handler.sendEmptyMessage(0);
		}
	}

    @Override
	public void onStart()
	{
		super.onStart();
		receiver = new MsgUpdateBroadcastReceiver();
        BroadCastUtil.registerBroadcastReceiverUpdateSelfHome(context, receiver);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		if(receiver!=null){
			context.unregisterReceiver(receiver);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if(next!=null){
			this.next.setEnabled(true);
			this.next.setClickable(true);
		}
		if(user_fans_nubmer_layout!=null){
			this.user_fans_nubmer_layout.setEnabled(true);
			this.user_fans_nubmer_layout.setClickable(true);
		}
		if(user_follow_nubmer_layout!=null){
			this.user_follow_nubmer_layout.setEnabled(true);
			this.user_follow_nubmer_layout.setClickable(true);
		}
		if(mWatchVideoEnter!=null){
			mWatchVideoEnter.resume();
		}
		updateNoticePoint();
	}

	/**
	 *	初始化顶部界面
	 */
	private void initCustomTopBar()
	{
		next = (ImageButton) findViewById(R.id.btn_next);
		user_nickname = (TextView) findViewById(R.id.user_nickname);
		next.setEnabled(true);
		next.setVisibility(View.VISIBLE);
		next.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				SelfNormalMainActivity.this.next.setEnabled(false);
				SelfNormalMainActivity.this.next.setClickable(false);
				Intent intent = new Intent();
				intent.setClass(context,EditUserInfoActivity.class);
				startActivity(intent);
			}
		});
		ImageButton btn_edit = (ImageButton) findViewById(R.id.btn_back);
		btn_edit.setImageResource(R.drawable.common_top_bar_back_selector);
		btn_edit.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				finish();
			}
		});
		initIncludeView();
	}

	private void initIncludeView() {
		SelfIncludeViewWrap selfIncludeViewWrap = new SelfIncludeViewWrap(this,pullToRefreshScrollView,false);
		recordingWrap = selfIncludeViewWrap.getRecordingWrap();

		item_des_qudian = selfIncludeViewWrap.getItemDesQudian();
		item_point_message = selfIncludeViewWrap.getItemPointMessage();
		item_des_qudian  =  selfIncludeViewWrap.getItemDesQudian();
		item_point_qudian = selfIncludeViewWrap.getItemPointQudian();

		user_normal_prop = selfIncludeViewWrap.getUserNormalProp();

		selfIncludeViewWrap.setIncludeViewClickListener(new SelfIncludeViewWrap.OnIncludeViewClickListener(){
			@Override
			public void onUserVipClickListener() {
				startActivity(MemberCenterActiviy.class);
			}

			@Override
			public void onUserVideoClickListener() {
				Intent it = new Intent(SelfNormalMainActivity.this, UserVideoListActivity.class);
				startActivityForResult(it,FOR_UPLOAD_DATE);
			}
		});
	}

	private void startActivity(Class<?> cls) {
		Intent it = new Intent(context, cls);
		context.startActivity(it);
	}

	protected void updateTopCenter(UserVo vo){
		user_nickname.setText(vo.getNickname());
		if("1".equals(vo.getVip())){
			user_nickname.setTextColor(0xFFFF0000);
		} else {
			user_nickname.setTextColor(0xFF3B3B3B);
		}
		if("1".equals(vo.getSex())){
			StringBuffer nicknameBuffer = new StringBuffer();
			nicknameBuffer.append(vo.getNickname() + "    " );
			nicknameBuffer.append("<img src=user_home_page_female>");
			user_nickname.setText(getReceivedStr(nicknameBuffer.toString()));
		}else if("2".equals(vo.getSex())){
			StringBuffer nicknameBuffer = new StringBuffer();
			nicknameBuffer.append(vo.getNickname() +"    " );
			nicknameBuffer.append("<img src=user_home_page_male>");
			user_nickname.setText(getReceivedStr(nicknameBuffer.toString()));
		}
	}

	public Spanned getReceivedStr(String orginStr){
		String filterGetHtml = StringUtil.FilterGetHtml(orginStr);
		return getImgStr(filterGetHtml);
	}

	private Spanned getImgStr(String orginImgStr) {
		Spanned cs = Html.fromHtml(orginImgStr, mImageGetterStr, null);
		return cs;
	}

	protected String getViewTitle()
	{
		return "";
	}


	private void uploadPhoto(String path) {
		showProgressDialog(R.string.progress_dialog_tip_type9);
		uploadVideoImageUtil = new UploadVideoImageUtil(((Activity) context),new UploadVideoImageBaseUtil.UploadVideoUtilDelegate()
		{
			@Override
			public void uploadPhotoSuccess(UploadUserPhotoResultVo uploadUserPhotoResultVo)
			{
				if("1".equals(uploadUserPhotoResultVo.getResult()))
				{
					//成功
					if(!StringUtil.isEmpty(uploadUserPhotoResultVo.getUrl()))
					{
						LogApp.i("logqubo", "上传成功");
						hideProgressDialog();
						if(userVo!=null){
							userVo.setPhoto(uploadUserPhotoResultVo.getUrl());
						}
						userInfoUtil.setSpUserPhotoUrl(uploadUserPhotoResultVo.getUrl());
						uploadUserPhoto();
					}else{
						uploadFailed();
					}
				}
				else
				{
					//失败
					uploadFailed();
				}
			}

			@Override
			public void uploadPhotoStart()
			{

			}

			@Override
			public void uploadPhotoProgress(int progress, int total)
			{
				LogApp.i("logqubo", "" + progress + "/" + total);
			}

			@Override
			public void uploadPhotoFinish()
			{
				hideProgressDialog();
				LogApp.i("logqubo", "uploadPhotoFinish");

			}

			@Override
			public void uploadFailed()
			{
				hideProgressDialog();
				Toast.makeText(context, "提交头像失败,请重试", Toast.LENGTH_SHORT).show();
				LogApp.i("logqubo", "uploadFailed");
			}
		});
		String token = userInfoUtil.getSpUserToken();
		final HashMap<String,String> urlParams = new HashMap<String,String>();
		urlParams.put("token",token);
		urlParams.put("src",ChannelCode.getChannelCode(context));
		urlParams.put("method","head");
		urlParams.put("version",StringUtil.getVersionName(context));
		urlParams.put("imei",DeviceInfoUtil.getIMEI(context));
		urlParams.put("network",DeviceInfoUtil.getNetType(context)+"");
		//上传用户头像
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				uploadVideoImageUtil.uploadUserPhoto(urlParams, QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoHandledFilePath());
			}
		});
	}
	
	/**
	 * 加载用户详细信息
	 */
	protected void loadUserInfo() {
		HashMap<String,String> bodyMap = new HashMap<String,String>();
		bodyMap.put("fuid", userInfoUtil.getSpUserId());
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(context, "F00.11", bodyMap, new LoadUserDetailInfoRequestWrapDelegateImpl());
        commonRequestWrap.postCommonRequest();
	}

	/**
	 * 显示保存的用户头像地址
	 */
	private void uploadUserPhoto() {
		if(user_photo!=null){
			user_photo.setImageURI(userInfoUtil.getSpUserPhotoUrl(),300);
		}
	}

	/*
	 * 更新头像 名称 男女
	 */
	@SuppressLint("NewApi")
	private void updateHeadView() {

        user_photo = (ImageViewSimpleDrawee) this.findViewById(R.id.user_photo);

        user_photo.setHierarchy(hierarchy);
        if(item_des_qudian!=null){
			item_des_qudian.setText(userVo.getAccount());
		}
		if(userVo!=null &&  !StringUtil.isEmpty(userVo.getNickname())){
			updateTopCenter(userVo);
		}
		rl_user_vip = (RelativeLayout) findViewById(R.id.rl_user_vip);
		rl_user_vip.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				Intent it = new Intent(SelfNormalMainActivity.this, QaWebViewActivity.class);
				if(userVo!=null && !TextUtils.isEmpty(userVo.getRuleurl())){
					it.putExtra(QaWebViewActivity.ACTIVE_URL, userVo.getRuleurl());
				}else{
					it.putExtra(QaWebViewActivity.ACTIVE_URL, Global.ruleurl);
				}
				it.putExtra("title", "升级规则");
				startActivity(it);
			}
		});
		tv_user_medal = (TextView) findViewById(R.id.tv_user_medal);
		rl_user_more = (RelativeLayout) findViewById(R.id.rl_user_more);
		rl_user_more.setVisibility(View.VISIBLE);
		GenericDraweeHierarchy hierarchy = user_photo.getHierarchy();
		RoundingParams roundingParams = hierarchy.getRoundingParams();
		roundingParams.setRoundAsCircle(true);
		roundingParams.setBorder(context.getResources().getColor(R.color.color_circile_default), DensityUtil.dip2px(context, 2.0F));
		hierarchy.setRoundingParams(roundingParams);
		user_photo.setHierarchy(hierarchy);
		if(!StringUtil.isEmpty(userVo.getPhoto())){
            user_photo.setImageURI(userVo.getPhoto(),300);
		}
		user_photo.setOnClickListener(new OnClickLimitListener() {


			@Override
			public void onClickLimit(View v) {
				boolean spUserVip = "1".equals(userInfoUtil.getSpUserVip());
				if(spUserVip) {
					Intent it = new Intent(context, EditUserHeadFrameActivity.class);
					startActivity(it);
				}else {
					if(pictureSelectFromDialogWrap==null){
						pictureSelectFromDialogWrap = new DialogPictureSelectFrom((Activity)context, SelfNormalMainActivity.this);
					}
					pictureSelectFromDialogWrap.showDialog(getResources().getString(R.string.picture_select_head));
				}
				
			}
		});
		//用户大V
		ImageView use_v_or_not = (ImageView) findViewById(R.id.use_v_or_not);
		if(userVo!=null){
			PublicUtils.showUserV(use_v_or_not, userVo.getLevel());
		}else{
			use_v_or_not.setVisibility(View.GONE);
		}
		if("2".equals(userVo.getOfficiallevel()))
		{
			use_v_or_not.setVisibility(View.VISIBLE);
			use_v_or_not.setImageResource(R.drawable.user_v_g);
		}
		TextView user_reason = (TextView) findViewById(R.id.user_reason);
		if(!StringUtil.isEmpty(userVo.getReason()))
		{
			user_reason.setVisibility(View.VISIBLE);
			user_reason.setText("认证："+userVo.getReason());
		}
		else
		{
			user_reason.setVisibility(View.GONE);
		}
		TextView user_remark = (TextView) findViewById(R.id.user_remark);
		if(!StringUtil.isEmpty(userVo.getRemark()))
		{
			user_remark.setVisibility(View.VISIBLE);
			user_remark.setText("签名："+userVo.getRemark());
		}
		else
		{
			user_remark.setVisibility(View.GONE);
		}
		user_follow_nubmer_layout = (ViewGroup) findViewById(R.id.user_follow_nubmer_layout);
		user_follow_nubmer_layout.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				SelfNormalMainActivity.this.user_follow_nubmer_layout.setEnabled(false);
				SelfNormalMainActivity.this.user_follow_nubmer_layout.setClickable(false);
				Intent intent = new Intent();
				intent.putExtra("userid", userVo.getUserid());
				intent.putExtra("sex", userVo.getSex());
				intent.setClass(context, UserFollowedActivity.class);
				startActivityForResult(intent,FOR_UPLOAD_DATE);
			}
		});
		//关注数
		TextView user_follow_nubmer = (TextView) findViewById(R.id.tv_user_followed_nums);
		if(!StringUtil.isEmpty(userVo.getContactnums())){
			user_follow_nubmer.setText(ToolUtils.getNumberFromeK(userVo.getContactnums()));
		} else {
			user_follow_nubmer.setText("0");
		}

		user_fans_nubmer_layout = (ViewGroup) findViewById(R.id.user_fans_nubmer_layout);
		user_fans_nubmer_layout.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				SelfNormalMainActivity.this.user_fans_nubmer_layout.setClickable(false);
				SelfNormalMainActivity.this.user_fans_nubmer_layout.setEnabled(false);
				Intent intent = new Intent();
				intent.putExtra("userid", userVo.getUserid());
				intent.putExtra("sex", userVo.getSex());
				intent.setClass(context, UserFansActivity.class);
				startActivityForResult(intent,FOR_UPLOAD_DATE);
			}
		});

		user_star_nubmer_layout = findViewById(R.id.user_star_nubmer_layout);
		user_star_nubmer_layout.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {

				Intent intent = new Intent();
				intent.setClass(context, SendStarUserPageActivity.class);
				intent.putExtra("userid", userVo.getUserid());
				intent.putExtra("nickName", userVo.getNickname());
				startActivity(intent);
			}
		});
		//粉丝数
		TextView user_fans_nubmer = (TextView) findViewById(R.id.tv_user_fans_nums);
		if(!StringUtil.isEmpty(userVo.getFuns())){
			user_fans_nubmer.setText(ToolUtils.getNumberFromeK(userVo.getFuns()));
		} else {
			user_fans_nubmer.setText("0");
		}

		TextView user_stars_nubmer = (TextView) findViewById(R.id.tv_user_luckystar_nums);
		if(!StringUtil.isEmpty(userVo.getStartotal())){
			user_stars_nubmer.setText(userVo.getStartotal());
		} else {
			user_stars_nubmer.setText("0");
		}

		TextView user_footprint = (TextView) findViewById(R.id.user_footprint);
		user_footprint.setVisibility(View.GONE);
		TextView user_id = (TextView) findViewById(R.id.user_id);
		if(userVo.getUserid() != null)
		{
			user_id.setText("ID:"+userVo.getUserid());
		}
		else
		{
			user_id.setText("");
		}

		ImageView go_to_prop = (ImageView) findViewById(R.id.user_medal);
		RelativeLayout rl_user_medal = (RelativeLayout) findViewById(R.id.rl_user_medal);
		if (!TextUtils.isEmpty(userVo.getCostlevel())) {
			go_to_prop.setVisibility(View.VISIBLE);
			RankVipVo.setInsigniaImage(userVo.getCostlevel(),go_to_prop);
			if (TextUtils.isEmpty(userVo.getCostlevel()) || StringUtil.string2int(userVo.getCostlevel()) <= 0) {
				tv_user_medal.setVisibility(View.GONE);
				rl_user_medal.setVisibility(View.GONE);
			} else {
				tv_user_medal.setVisibility(View.VISIBLE);
				tv_user_medal.setText(userVo.getCostlevel());
			}
			go_to_prop.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					Intent it = new Intent(context,UserRankInsigniaActivity.class);
					it.putExtra("uservo",userVo);
					startActivity(it);
				}
			});
		}  else {
			tv_user_medal.setVisibility(View.GONE);
			go_to_prop.setVisibility(View.GONE);
			rl_user_medal.setVisibility(View.GONE);
		}
		updateNoticePoint();
	}

	private void updateNoticePoint() {
		if(item_point_qudian!=null && userInfoUtil!=null){
			int isHasQudian = StringUtil.string2int(userInfoUtil.getIsHasNewQudian());
			if(isHasQudian>0){
				item_point_qudian.setVisibility(View.VISIBLE);
			}else{
				item_point_qudian.setVisibility(View.GONE);
			}
		}
	}

	protected void showProgressDialog(int message) {
		if(progressDialog==null){
			progressDialog = RequestProgressDialogWrap.createProgressDialog(context, message,false);
		}
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}
	
	protected void hideProgressDialog() {
		if(progressDialog!=null){
			RequestProgressDialogWrap.dismissProgressDialog(progressDialog);	
			progressDialog=null;
		}
		
	}

	/**
	 * 用户信息加载成功回调
	 *
	 */
	private class LoadUserDetailInfoRequestWrapDelegateImpl extends CommonRequestWrapDelegateAbstractImpl{
		@Override
		public void requestSuccess(CommonResultBody resultBody) {
			UserBody userBody = (UserBody)resultBody;
			userVo = userBody.getBody();
			if(userVo!=null){
				if(!StringUtil.isEmpty(userVo.getAccount())){
					userInfoUtil.setSpBalance(userVo.getAccount());
				}
				if(userVo.getVip()!=null)
					userInfoUtil.setSpUserVip(userVo.getVip());
				/**保存用户数据*/
				UserLoginInfoSaveUtil.saveUserLoginInfo(userVo, userInfoUtil, context);
				//更新头像 名称 男女等用户基本信息
				updateHeadView();
				SelfPropViewWrap propViewWrap = new SelfPropViewWrap(SelfNormalMainActivity.this,(user_normal_prop));
				propViewWrap.setImageState(userVo);
				if(recordingWrap!=null){
					recordingWrap.loadLiveRecords(userVo);
				}
			}
			hideProgressDialog();
		}

		@Override
		public void requestServerResponseResultFailure(Context cxt,
				ResultHeaderVo resultvo, CommonResultBody resultBody) {
			super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
		}

		@Override
		public void requestFinish() {
			super.requestFinish();
			hideProgressDialog();
            if(pullToRefreshScrollView!=null){
            	pullToRefreshScrollView.onRefreshComplete();
            }
		}
		
	}
	
	@Override
	public void pickPictureFromdTake() {
		File newfile = new File(QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoTempFilePath());
		try {
			newfile.createNewFile();
		} catch (IOException e) {
		}
		Uri outputFileUri = Uri.fromFile(newfile);
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
		startActivityForResult(cameraIntent, REQUEST_CODE_PICK_PHOTO_FROM_CAMERA);
	}

	@Override
	public void pickPictureFromdAlbum() {
		try{
			Intent pickPhoto = new Intent(Intent.ACTION_PICK, null);
			pickPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(pickPhoto, REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS);
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(context, "手机上未安装图库", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void openQuboVip() {
		PropVo mPropVo = new PropVo();
		mPropVo.setItemid("2");
		dialogPayBase = new DialogPayVip(null,mPropVo,context,new PaystateInterfaceImpl() {

			@Override
			public void succeed(PayVo payVo) {
				userInfoUtil.setSpUserVip("1");
				BroadCastUtil.sendBroadCastForUpdateMain(context);
				dialogPayBase.dialogDismiss();
			}

			@Override
			public void payResult() {
				PayUtils.showPayResults(context,dialogPayBase,1);
			}
		});
		dialogPayBase.showDialog();
	}

	@Override
	public void onDestroy()
	{

		super.onDestroy();
		userVo=null;
		if(mHandler!=null){
			mHandler.removeCallbacksAndMessages(null);
		}
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==FOR_UPLOAD_DATE){
			if(resultCode==RESULT_OK){
				loadUserInfo();
			}
		}else if(requestCode == FOR_UPLOAD_VIDEO){
		}else if (requestCode == REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS)
		{
			if(resultCode == RESULT_OK){
				try
				{
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA }; 
					//查询所选图片在媒体库中的路径
					Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null); 
					//获得图片路径所在列的索引
					int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
					//将光标移至开头 ，这个很重要，不小心很容易引起越界
					cursor.moveToFirst(); 
					//最后根据索引值获取图片路径
					String img_path = cursor.getString(actual_image_column_index); 
					cursor.close();
					Intent i = new Intent();
					i.putExtra("img_path", img_path);
					i.putExtra("save_image_path",QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoHandledFilePath());
					i.setClass(context, ClipPictureActivity.class);
					startActivityForResult(i, REQUEST_CODE_PICK_PHOTO_FINISH);
				}catch(Exception e){
					Toast.makeText(context, getString(R.string.upload_user_photo_choose_pic), Toast.LENGTH_SHORT).show();
				}
			}
		}else if (requestCode==REQUEST_CODE_PICK_PHOTO_FROM_CAMERA)
		{
			if(resultCode == RESULT_OK){
				Intent i = new Intent();
				i.putExtra("save_image_path",QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoHandledFilePath());
				i.setClass(context, ClipPictureActivity.class);
				startActivityForResult(i, REQUEST_CODE_PICK_PHOTO_FINISH);
			}
		} else if (requestCode==REQUEST_CODE_PICK_PHOTO_FINISH){
			if(resultCode == RESULT_OK){
				String path = QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoHandledFilePath();
				uploadPhoto(path);
			}
		}
	}
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(!isFinishing()){
				if(unReadMessage<=0){
					loadMessageCenterUnread();
				}
				handler.sendEmptyMessageDelayed(0, TIME);
			}
		};
	};

	private void loadMessageCenterUnread() {
		HashMap<String,String> bodyMap = new HashMap<String,String>();
		bodyMap.put("messagetime", UserInfoPreUtil.getInstance(this).getMessageLastTime());
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this, "F00.84", bodyMap, new CommonRequestWrapDelegateAbstractImpl(){
			@Override
			public void requestStart(ProgressDialog progressDialog) {
				super.requestStart(progressDialog);
			}

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				UnReadMessageBody messageBody = (UnReadMessageBody)resultBody;
				UnReadMessageVo listvo=	messageBody.getBody();
				if(listvo!=null && listvo.getMessagenums()!=null){
					try {
						unReadMessage=Integer.parseInt(listvo.getMessagenums());
					}catch (Exception e){

					}
					if(userInfoUtil==null){
						userInfoUtil = UserInfoPreUtil.getInstance(SelfNormalMainActivity.this);
					}
					userInfoUtil.setUnReadMessage(listvo.getMessagenums());
					updateMessagePoint(unReadMessage);
				}
			}

			@Override
			public void requestServerFailure(Context cxt) {
				super.requestServerFailure(cxt);
			}

			@Override
			public void requestServerResponseResultFailure(Context cxt,
														   ResultHeaderVo resultvo, CommonResultBody resultBody) {
				super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
			}

			@Override
			public void requestFinish() {
				super.requestFinish();
			}
		});
		commonRequestWrap.postCommonRequest();
	}

	private MsgUpdateBroadcastReceiver receiver;
	private int unReadMessage=-1;
	private int TIME = 3*60*1000;
	/**
	 * 广播接收器
	 */
	class MsgUpdateBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if("UPDATE_SELF_HOME_ACTION".equals(action)){
				/**更新消息*/
				LogApp.e(TAG,"接收广播-----更新个人主页");
				loadUserInfo();
			}else if("UPDATE_USER_PHOTO".equals(action)){

			}
		}
	}

	public void updateMessagePoint(int unReadMessage){
		if(unReadMessage>0 && item_point_message!=null){
			item_point_message.setVisibility(View.VISIBLE);
		}else{
			item_point_message.setVisibility(View.GONE);
		}
	}

	private Handler mHandler = new Handler();
}
