package com.obnovan.qubo.activity.userHomePage;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.obnovan.ToolUtils;
import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.ChannelCode;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.config.ConfigConstants;
import com.obnovan.qubo.activity.config.EditUserInfoActivity;
import com.obnovan.qubo.activity.config.headframe.EditUserHeadFrameActivity;
import com.obnovan.qubo.activity.h5.QaWebViewActivity;
import com.obnovan.qubo.activity.member.MemberCenterActiviy;
import com.obnovan.qubo.activity.userlist.UserFansActivity;
import com.obnovan.qubo.activity.userlist.UserFollowedActivity;
import com.obnovan.qubo.activity.video.wrap.UploadVideoImageUtil;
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
import com.obnovan.qubo.widget.PullToZoomListView;
import com.obnovan.qubo.widget.clip.ClipPictureActivity;
import com.obnovan.socialsdk.activity.UMActivity;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Own page of a star or VIP user as a standalone activity (the tab version is
 * SelfRedsMainFragmentNew): zoomable background, head with counts and medal, and the self items
 * below it. The user is always the logged-in one.
 */
public class SelfRedsMainActivity extends UMActivity implements PullToZoomListView.ReflashListener,
		DialogPictureSelectFrom.PictureSelectFromDelegate {
	String TAG = "SelfRedsMainActivity";
	public static final int FOR_UPLOAD_INFO = 13;
	/**请求打开相册*/
	public static int REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS = 10;
	/**启动照相程序*/
	public static int REQUEST_CODE_PICK_PHOTO_FROM_CAMERA = 11;
	/**照片处理完成*/
	public static int REQUEST_CODE_PICK_PHOTO_FINISH = 12;

	private Context context;
	private UserInfoPreUtil userInfoUtil;
	private LayoutInflater inflater;
	private Html.ImageGetter mImageGetterStr;
	private ProgressDialog progressDialog;
	private MsgUpdateBroadcastReceiver receiver;

	private PullToZoomListView pullToZoomListView;
	protected ImageButton next;
	protected TextView user_nickname;
	private View HeadView;
	private ImageViewSimpleDrawee reds_user_photo;
	private ImageView reds_user_head_frame;
	private ImageView reds_user_v;
	private TextView red_person_use_type;
	private TextView reds_head_follow_numbs;
	private TextView reds_head_fans_numbs;
	private TextView reds_head_star_numbs;
	private TextView reds_head_reason;
	private TextView reds_head_remark;
	private TextView user_ID;
	private ImageView user_medal;
	private TextView tv_user_medal;
	private RelativeLayout rl_user_vip;
	private ImageView iv_vip_guid;
	private View reds_head_follow_touch;
	private View reds_head_fans_touch;
	private View reds_head_star_touch;
	private RelativeLayout reds_head_user_quNum_layout;

	private LiveRecordingWrap recordingWrap;
	private View user_red_prop;
	private TextView item_des_qudian;
	private ImageView item_point_message;
	private ImageView item_point_qudian;

	private UserVo userVo;
	private DialogPictureSelectFrom pictureSelectFromDialogWrap;
	private UploadVideoImageUtil uploadVideoImageUtil;
	private DialogPayBase dialogPayBase;
	/** The last picture pick was for the page background rather than the head photo. */
	private boolean isChangHeadBg = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		userInfoUtil = UserInfoPreUtil.getInstance(context);
		inflater = LayoutInflater.from(context);
		int imgW = getResources().getDimensionPixelSize(R.dimen.dp_18);
		mImageGetterStr = StringUtil.getImageGetterStr(context, imgW, imgW);

		setContentView(R.layout.act_reds_qubo, true);
		pullToZoomListView = (PullToZoomListView) findViewById(R.id.pullToZoomListView);
		pullToZoomListView.setRelfashlistener(this);
		pullToZoomListView.setDivider(null);
		pullToZoomListView.setVerticalScrollBarEnabled(false);
		initTopBar();
		initHeadView();
		// The header must be added before the adapter; the single row holds the self items.
		pullToZoomListView.setAdapter(new SelfItemsAdapter());

		showProgressDialog(R.string.progress_dialog_tip_type6);
		loadUserDetailInfo();
	}

	@Override
	public void onStart() {
		super.onStart();
		receiver = new MsgUpdateBroadcastReceiver();
		BroadCastUtil.registerBroadcastReceiverUpdateSelfHome(context, receiver);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Entries disable themselves on click so a double tap cannot open two screens.
		if (next != null) {
			next.setEnabled(true);
		}
		if (reds_head_follow_touch != null) {
			reds_head_follow_touch.setEnabled(true);
		}
		if (reds_head_fans_touch != null) {
			reds_head_fans_touch.setEnabled(true);
		}
		if (reds_head_user_quNum_layout != null) {
			reds_head_user_quNum_layout.setEnabled(true);
		}
		updateNoticePoint();
		loadMessageCenterUnread();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		hideProgressDialog();
		userVo = null;
	}

	private void initTopBar() {
		next = (ImageButton) findViewById(R.id.btn_next);
		user_nickname = (TextView) findViewById(R.id.user_nickname);
		user_nickname.setVisibility(View.INVISIBLE);
		ImageButton back = (ImageButton) findViewById(R.id.btn_back);
		back.setImageResource(R.drawable.common_top_bar_back_selector);
		back.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				finish();
			}
		});
		next.setVisibility(View.VISIBLE);
		next.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				next.setEnabled(false);
				Intent intent = new Intent(context, EditUserInfoActivity.class);
				intent.putExtra("hasNotifySex", userVo != null && "0".equals(userVo.getSexchange()));
				startActivityForResult(intent, FOR_UPLOAD_INFO);
			}
		});
	}

	private void initHeadView() {
		HeadView = inflater.inflate(R.layout.view_user_head_other_red_layout, null);
		reds_user_photo = (ImageViewSimpleDrawee) HeadView.findViewById(R.id.reds_user_photo);
		reds_user_head_frame = (ImageView) HeadView.findViewById(R.id.reds_user_head_frame);
		reds_user_v = (ImageView) HeadView.findViewById(R.id.reds_user_v);
		red_person_use_type = (TextView) HeadView.findViewById(R.id.red_person_use_type);
		red_person_use_type.setVisibility(View.GONE);
		reds_head_follow_numbs = (TextView) HeadView.findViewById(R.id.tv_user_followed_nums);
		reds_head_fans_numbs = (TextView) HeadView.findViewById(R.id.tv_user_fans_nums);
		reds_head_star_numbs = (TextView) HeadView.findViewById(R.id.tv_user_luckystar_nums);
		reds_head_reason = (TextView) HeadView.findViewById(R.id.reds_head_reason);
		reds_head_remark = (TextView) HeadView.findViewById(R.id.reds_head_remark);
		HeadView.findViewById(R.id.ll_reds_head_layout).setVisibility(View.GONE);
		HeadView.findViewById(R.id.reds_head_foot_mark_layout).setVisibility(View.GONE);
		reds_head_follow_touch = HeadView.findViewById(R.id.reds_head_follow_touch);
		reds_head_fans_touch = HeadView.findViewById(R.id.reds_head_fans_touch);
		reds_head_star_touch = HeadView.findViewById(R.id.reds_head_star_touch);
		iv_vip_guid = (ImageView) HeadView.findViewById(R.id.iv_vip_guid);
		user_ID = (TextView) HeadView.findViewById(R.id.reds_head_id);
		user_medal = (ImageView) HeadView.findViewById(R.id.user_red_medal);
		tv_user_medal = (TextView) HeadView.findViewById(R.id.tv_user_medal);
		rl_user_vip = (RelativeLayout) HeadView.findViewById(R.id.rl_user_vip);
		reds_head_user_quNum_layout = (RelativeLayout) HeadView.findViewById(R.id.reds_head_user_quNum_layout);
		reds_head_user_quNum_layout.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				reds_head_user_quNum_layout.setEnabled(false);
				PublicUtils.goMineQudianCenter(SelfRedsMainActivity.this);
			}
		});
		pullToZoomListView.addCustonHeaderView(HeadView);
	}

	private void updateTopCenter(UserVo vo) {
		user_nickname.setVisibility(View.VISIBLE);
		user_nickname.setText(vo.getNickname());
		user_nickname.setTextColor("1".equals(vo.getVip()) ? 0xffff0000 : 0xffffffff);
		if ("1".equals(vo.getSex())) {
			user_nickname.setText(getReceivedStr(vo.getNickname() + "    <img src=vip_user_home_page_female>"));
		} else if ("2".equals(vo.getSex())) {
			user_nickname.setText(getReceivedStr(vo.getNickname() + "    <img src=vip_user_home_page_male>"));
		}
	}

	public Spanned getReceivedStr(String orginStr) {
		return Html.fromHtml(StringUtil.FilterGetHtml(orginStr), mImageGetterStr, null);
	}

	private void UpdateHeadView() {
		updateTopCenter(userVo);
		UpdateHeadPullImage(userVo.getUrl());
		if (item_des_qudian != null) {
			item_des_qudian.setText(userVo.getAccount());
		}
		reds_user_photo.setImageURI(userVo.getPhoto(), 300);
		reds_user_photo.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				isChangHeadBg = false;
				// VIP users pick a head frame; the others pick a new photo.
				if ("1".equals(userInfoUtil.getSpUserVip())) {
					startActivity(new Intent(context, EditUserHeadFrameActivity.class));
				} else {
					showPictureSelect(R.string.picture_select_head);
				}
			}
		});
		int curHeadFrame = -1;
		try {
			curHeadFrame = Integer.parseInt(userVo.getHeadpicture());
		} catch (Exception e) {
		}
		if (curHeadFrame >= 0 && curHeadFrame < ConfigConstants.mHeadFrameid.length) {
			reds_user_head_frame.setImageResource(ConfigConstants.mHeadFrameid[curHeadFrame]);
		} else {
			reds_user_head_frame.setImageResource(R.color.transparent);
		}
		reds_user_v.setVisibility(View.GONE);
		PublicUtils.showUserV(reds_user_v, userVo.getLevel());
		if ("2".equals(userVo.getOfficiallevel())) {
			reds_user_v.setVisibility(View.VISIBLE);
			reds_user_v.setImageResource(R.drawable.user_v_g);
		}
		if (!StringUtil.isEmpty(userVo.getTag())) {
			red_person_use_type.setVisibility(View.VISIBLE);
			red_person_use_type.setText(userVo.getTag());
		} else {
			red_person_use_type.setVisibility(View.GONE);
		}
		reds_head_follow_numbs.setText(ToolUtils.getNumberFromeK(userVo.getContactnums()));
		reds_head_fans_numbs.setText(ToolUtils.getNumberFromeK(userVo.getFuns()));
		reds_head_star_numbs.setText(userVo.getStartotal());
		if (!TextUtils.isEmpty(userVo.getCostlevel())) {
			user_medal.setVisibility(View.VISIBLE);
			RankVipVo.setInsigniaImage(userVo.getCostlevel(), user_medal);
			if (StringUtil.string2int(userVo.getCostlevel()) > 0) {
				tv_user_medal.setVisibility(View.VISIBLE);
				tv_user_medal.setText(userVo.getCostlevel());
			} else {
				tv_user_medal.setVisibility(View.GONE);
			}
			user_medal.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					Intent it = new Intent(context, UserRankInsigniaActivity.class);
					it.putExtra("uservo", userVo);
					startActivity(it);
				}
			});
		} else {
			tv_user_medal.setVisibility(View.GONE);
			user_medal.setVisibility(View.GONE);
		}
		reds_head_follow_touch.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				reds_head_follow_touch.setEnabled(false);
				startUserList(UserFollowedActivity.class);
			}
		});
		reds_head_fans_touch.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				reds_head_fans_touch.setEnabled(false);
				startUserList(UserFansActivity.class);
			}
		});
		reds_head_star_touch.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent(context, SendStarUserPageActivity.class);
				intent.putExtra("userid", userVo.getUserid());
				intent.putExtra("nickName", userVo.getNickname());
				startActivity(intent);
			}
		});
		if (!StringUtil.isEmpty(userVo.getReason())) {
			reds_head_reason.setVisibility(View.VISIBLE);
			reds_head_reason.setText("认证：" + userVo.getReason());
		} else {
			reds_head_reason.setVisibility(View.GONE);
		}
		if (!StringUtil.isEmpty(userVo.getRemark())) {
			reds_head_remark.setVisibility(View.VISIBLE);
			reds_head_remark.setText("签名：" + userVo.getRemark());
		} else {
			reds_head_remark.setVisibility(View.GONE);
		}
		user_ID.setText(userVo.getUserid() != null ? "ID:" + userVo.getUserid() : "");
		rl_user_vip.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				Intent it = new Intent(context, QaWebViewActivity.class);
				if (userVo != null && !TextUtils.isEmpty(userVo.getRuleurl())) {
					it.putExtra(QaWebViewActivity.ACTIVE_URL, userVo.getRuleurl());
				} else {
					it.putExtra(QaWebViewActivity.ACTIVE_URL, Global.ruleurl);
				}
				it.putExtra("title", "升级规则");
				startActivity(it);
			}
		});
		// A VIP user changes the page background by tapping the head area.
		HeadView.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if ("1".equals(userVo.getVip())) {
					isChangHeadBg = true;
					showPictureSelect(R.string.picture_select_bg);
				}
			}
		});
		updateNoticePoint();
	}

	private void startUserList(Class<?> cls) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("userid", userVo.getUserid());
		intent.putExtra("sex", userVo.getSex());
		startActivityForResult(intent, FOR_UPLOAD_INFO);
	}

	private void showPictureSelect(int titleId) {
		if (pictureSelectFromDialogWrap == null) {
			pictureSelectFromDialogWrap = new DialogPictureSelectFrom(this, this);
		}
		pictureSelectFromDialogWrap.showDialog(getResources().getString(titleId));
	}

	/**
	 * The zoomable background; the guide image shows while the user has none.
	 */
	private void UpdateHeadPullImage(String url) {
		iv_vip_guid.setVisibility(TextUtils.isEmpty(url) ? View.VISIBLE : View.GONE);
		if (pullToZoomListView.getHeaderView() != null) {
			GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
					.setFadeDuration(300)
					.setPlaceholderImage(getResources().getDrawable(R.drawable.reds_default_background),
							ScalingUtils.ScaleType.FIT_XY).build();
			pullToZoomListView.getHeaderView().setHierarchy(hierarchy);
			if (!StringUtil.isEmpty(url)) {
				pullToZoomListView.getHeaderView().setImageURI(url, context);
			}
		}
	}

	private void initIncludeView(View convertView) {
		SelfIncludeViewWrap selfIncludeViewWrap = new SelfIncludeViewWrap(this, convertView, false);
		recordingWrap = selfIncludeViewWrap.getRecordingWrap();
		item_des_qudian = selfIncludeViewWrap.getItemDesQudian();
		item_point_message = selfIncludeViewWrap.getItemPointMessage();
		item_point_qudian = selfIncludeViewWrap.getItemPointQudian();
		user_red_prop = selfIncludeViewWrap.getUserNormalProp();
		selfIncludeViewWrap.setIncludeViewClickListener(new SelfIncludeViewWrap.OnIncludeViewClickListener() {
			@Override
			public void onUserVipClickListener() {
				startActivity(new Intent(context, MemberCenterActiviy.class));
			}

			@Override
			public void onUserVideoClickListener() {
				startActivityForResult(new Intent(context, UserVideoListActivity.class), FOR_UPLOAD_INFO);
			}
		});
	}

	private void updateNoticePoint() {
		if (item_point_qudian != null) {
			item_point_qudian.setVisibility(StringUtil.string2int(userInfoUtil.getIsHasNewQudian()) > 0
					? View.VISIBLE : View.GONE);
		}
	}

	public void updateMessagePoint(int unReadMessage) {
		if (item_point_message != null) {
			item_point_message.setVisibility(unReadMessage > 0 ? View.VISIBLE : View.GONE);
		}
	}

	protected void showProgressDialog(int message) {
		if (progressDialog == null) {
			progressDialog = RequestProgressDialogWrap.createProgressDialog(context, message, false);
		}
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}

	protected void hideProgressDialog() {
		if (progressDialog != null) {
			RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
			progressDialog = null;
		}
	}

	/**
	 * 加载用户详细信息 (F00.11, the logged-in user)
	 */
	public void loadUserDetailInfo() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("fuid", userInfoUtil.getSpUserId());
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(context, "F00.11", bodyMap,
				new CommonRequestWrapDelegateAbstractImpl() {
					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						userVo = ((UserBody) resultBody).getBody();
						if (userVo != null) {
							if (!StringUtil.isEmpty(userVo.getAccount())) {
								userInfoUtil.setSpBalance(userVo.getAccount());
							}
							UserLoginInfoSaveUtil.saveUserLoginInfo(userVo, userInfoUtil, context);
							UpdateHeadView();
							new SelfPropViewWrap(SelfRedsMainActivity.this, user_red_prop).setImageState(userVo);
							if (recordingWrap != null) {
								recordingWrap.loadLiveRecords(userVo);
							}
						}
					}

					@Override
					public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo,
							CommonResultBody resultBody) {
						super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
					}

					@Override
					public void requestFinish() {
						super.requestFinish();
						hideProgressDialog();
					}
				});
		commonRequestWrap.postCommonRequest();
	}

	/**
	 * F00.84: unread messages since the last visit of the message centre.
	 */
	private void loadMessageCenterUnread() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("messagetime", userInfoUtil.getMessageLastTime());
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this, "F00.84", bodyMap,
				new CommonRequestWrapDelegateAbstractImpl() {
					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						UnReadMessageVo vo = ((UnReadMessageBody) resultBody).getBody();
						if (vo != null && vo.getMessagenums() != null) {
							userInfoUtil.setUnReadMessage(vo.getMessagenums());
							updateMessagePoint(StringUtil.string2int(vo.getMessagenums()));
						}
					}

					@Override
					public void requestServerFailure(Context cxt) {
					}
				});
		commonRequestWrap.postCommonRequest();
	}

	@Override
	public void onReflash() {
		loadUserDetailInfo();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FOR_UPLOAD_INFO) {
			if (resultCode == RESULT_OK) {
				loadUserDetailInfo();
			}
		} else if (requestCode == REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS) {
			if (resultCode == RESULT_OK) {
				try {
					Uri uri = data.getData();
					String[] proj = {MediaStore.Images.Media.DATA};
					Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
					int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String img_path = cursor.getString(actual_image_column_index);
					cursor.close();
					Intent i = new Intent(context, ClipPictureActivity.class);
					i.putExtra("img_path", img_path);
					i.putExtra("save_image_path", QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoHandledFilePath());
					startActivityForResult(i, REQUEST_CODE_PICK_PHOTO_FINISH);
				} catch (Exception e) {
					Toast.makeText(context, getString(R.string.upload_user_photo_choose_pic), Toast.LENGTH_SHORT).show();
				}
			}
		} else if (requestCode == REQUEST_CODE_PICK_PHOTO_FROM_CAMERA) {
			if (resultCode == RESULT_OK) {
				Intent i = new Intent(context, ClipPictureActivity.class);
				i.putExtra("save_image_path", QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoHandledFilePath());
				startActivityForResult(i, REQUEST_CODE_PICK_PHOTO_FINISH);
			}
		} else if (requestCode == REQUEST_CODE_PICK_PHOTO_FINISH) {
			if (resultCode == RESULT_OK) {
				updatePhoto();
			}
		}
	}

	/**
	 * Uploads the cropped picture as the head photo ("head") or the page background ("pagephoto").
	 */
	private void updatePhoto() {
		showProgressDialog(isChangHeadBg ? R.string.uploading_user_head_bg : R.string.uploading_user_head);
		uploadVideoImageUtil = new UploadVideoImageUtil(this, new UploadVideoImageBaseUtil.UploadVideoUtilDelegate() {
			@Override
			public void uploadPhotoSuccess(UploadUserPhotoResultVo result) {
				hideProgressDialog();
				if ("1".equals(result.getResult()) && !StringUtil.isEmpty(result.getUrl())) {
					if (userVo != null && !isChangHeadBg) {
						userVo.setPhoto(result.getUrl());
						userInfoUtil.setSpUserPhotoUrl(result.getUrl());
						reds_user_photo.setImageURI(result.getUrl(), 300);
					} else {
						UpdateHeadPullImage(result.getUrl());
					}
				} else {
					uploadFailed();
				}
			}

			@Override
			public void uploadPhotoStart() {
			}

			@Override
			public void uploadPhotoProgress(int bytesWritten, int totalSize) {
				LogApp.i("logqubo", bytesWritten + "/" + totalSize);
			}

			@Override
			public void uploadPhotoFinish() {
				hideProgressDialog();
			}

			@Override
			public void uploadFailed() {
				hideProgressDialog();
				Toast.makeText(context, isChangHeadBg ? "提交背景图失败,请重试" : "提交头像失败,请重试",
						Toast.LENGTH_SHORT).show();
			}
		});
		final HashMap<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("token", userInfoUtil.getSpUserToken());
		urlParams.put("src", ChannelCode.getChannelCode(context));
		urlParams.put("method", isChangHeadBg ? "pagephoto" : "head");
		urlParams.put("version", StringUtil.getVersionName(context));
		urlParams.put("imei", DeviceInfoUtil.getIMEI(context));
		urlParams.put("network", DeviceInfoUtil.getNetType(context) + "");
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				uploadVideoImageUtil.uploadUserPhoto(urlParams,
						QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoHandledFilePath());
			}
		});
	}

	@Override
	public void pickPictureFromdTake() {
		File newfile = new File(QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoTempFilePath());
		try {
			newfile.createNewFile();
		} catch (IOException e) {
		}
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(newfile));
		startActivityForResult(cameraIntent, REQUEST_CODE_PICK_PHOTO_FROM_CAMERA);
	}

	@Override
	public void pickPictureFromdAlbum() {
		try {
			Intent pickPhoto = new Intent(Intent.ACTION_PICK, null);
			pickPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(pickPhoto, REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS);
		} catch (Exception e) {
			Toast.makeText(context, "手机上未安装图库", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void openQuboVip() {
		PropVo mPropVo = new PropVo();
		mPropVo.setItemid("2");
		dialogPayBase = new DialogPayVip(null, mPropVo, context, new PaystateInterfaceImpl() {
			@Override
			public void succeed(PayVo payVo) {
				dialogPayBase.dialogDismiss();
				userInfoUtil.setSpUserVip("1");
				loadUserDetailInfo();
			}

			@Override
			public void payResult() {
				PayUtils.showPayResults(context, dialogPayBase, 1);
			}
		});
		dialogPayBase.showDialog();
	}

	/**
	 * One row: the self items (live records, messages, qudian, VIP, props ...).
	 */
	private class SelfItemsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_user_head_red_container, null);
				initIncludeView(convertView);
			}
			return convertView;
		}
	}

	class MsgUpdateBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("UPDATE_SELF_HOME_ACTION".equals(intent.getAction())) {
				loadUserDetailInfo();
			}
		}
	}
}
