/*
 * Shows the signed-in user's own profile page. It requests the user's details from the server,
 * caches parts of them in preferences, and fills the header, counters, badges and nested include
 * views from the returned UserVo. A reload starts on pull-to-refresh, each time the fragment
 * becomes visible, on a self-home broadcast, and when a child screen started with FOR_UPLOAD_INFO
 * returns RESULT_OK. Changing the avatar is a chain of activity results: a camera or album pick,
 * then the clip screen, then an upload whose success stores the new URL and redraws the photo.
 * Child screens are started through the parent fragment, so their results go to the parent's
 * onActivityResult, and the userVo field written by each successful load is read later by the
 * click handlers.
 */
package com.obnovan.qubo.fragment.main.self;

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
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendetra.shaking.utils.UMShareUtil;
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
import com.obnovan.qubo.activity.config.ConfigActivity;
import com.obnovan.qubo.activity.config.EditUserInfoActivity;
import com.obnovan.qubo.activity.config.headframe.EditUserHeadFrameActivity;
import com.obnovan.qubo.activity.h5.QaWebViewActivity;
import com.obnovan.qubo.activity.member.MemberCenterActiviy;
import com.obnovan.qubo.activity.userHomePage.SendStarUserPageActivity;
import com.obnovan.qubo.activity.userHomePage.UserRankInsigniaActivity;
import com.obnovan.qubo.activity.userHomePage.UserVideoListActivity;
import com.obnovan.qubo.activity.userlist.UserFansActivity;
import com.obnovan.qubo.activity.userlist.UserFollowedActivity;
import com.obnovan.qubo.activity.video.wrap.UploadVideoImageUtil;
import com.obnovan.qubo.activity.video.wrap.WatchVideoEnter;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.base.loopj.RequestProgressDialogWrap;
import com.obnovan.qubo.dialogs.DialogPictureSelectFrom;
import com.obnovan.qubo.dialogs.DialogShowVUpgrade;
import com.obnovan.qubo.dialogs.UploadVideoImageBaseUtil;
import com.obnovan.qubo.fragment.main.SelfMainFragment;
import com.obnovan.qubo.global.Global;
import com.obnovan.qubo.utils.BroadCastUtil;
import com.obnovan.qubo.utils.DensityUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.pay.PayUtils;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayBase;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayVip;
import com.obnovan.qubo.utils.pay.wrap.PaystateInterfaceImpl;
import com.obnovan.qubo.utils.share.ShareDialog;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.utils.user.UserLoginInfoSaveUtil;
import com.obnovan.qubo.vo.InsigniaLeveVo.RankVipVo;
import com.obnovan.qubo.vo.UploadUserPhotoResultVo;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.pay_vo.PayVo;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.vo.user_vo.UserBody;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.qubo.widget.clip.ClipPictureActivity;
import com.obnovan.socialsdk.activity.UMFragment;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * A fragment for the own-profile page that also serves as the delegate of the picture-source
 * dialog, which calls back into pickPictureFromdTake, pickPictureFromdAlbum and openQuboVip.
 */
public class SelfNormalMainFragmentNew extends UMFragment

		implements DialogPictureSelectFrom.PictureSelectFromDelegate {

	/**
	 * Request code for the edit-info, video-list, followed and fans screens; onActivityResult
	 * reloads the profile when one of them returns RESULT_OK under this code.
	 */
	public static final int FOR_UPLOAD_INFO = 13;
	public static final int FOR_UPLOAD_VIDEO = 15;
	public static int UPDATE_FOLLOWSTATE = 100;
	/**
	 * Codes 10, 11 and 12 mark the three steps of the avatar chain (album, camera, clip finished),
	 * and they must stay distinct from 13 so the branches in onActivityResult do not overlap.
	 */
	public static int REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS = 10;
	protected View top_bar_user_page;
	public static int REQUEST_CODE_PICK_PHOTO_FROM_CAMERA = 11;
	public static int REQUEST_CODE_PICK_PHOTO_FINISH = 12;
	String TAG = "OtherUserProfileBaseActivity";
	private View mFragmentView;
	private Context context;

	/**
	 * Created lazily by showProgressDialog and set back to null on hide, so each show after a hide
	 * builds a new dialog with the message it is given.
	 */
	private ProgressDialog progressDialog;

	private MsgUpdateBroadcastReceiver receiver;
	private GenericDraweeHierarchy hierarchy;

	/**
	 * The msg argument is used only when a new dialog is built; if one is already showing, that
	 * dialog is shown again and keeps its original text.
	 */
	protected void showProgressDialog(int msg) {
		if (progressDialog == null) {
			progressDialog = RequestProgressDialogWrap
					.createProgressDialog(getActivity(), msg, false);
		}
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}

	/**
	 * Safe to call more than once, because the field is cleared after dismissal, so a second call
	 * finds null and does nothing.
	 */
	protected void hideProgressDialog() {
		if (progressDialog != null) {
			RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
			progressDialog = null;
		}
	}

	private UserInfoPreUtil userInfoUtil;
	private ImageViewSimpleDrawee user_photo;
	private TextView user_qubo_nubmer;

	private View user_normal_prop;

	private ViewGroup user_fans_nubmer_layout;

	private ViewGroup user_follow_nubmer_layout;

	private ViewGroup user_star_nubmer_layout;

	private ShareDialog shareDialog;

	protected ImageButton next;

	/**
	 * Its pending callbacks and messages are removed in onDestroy.
	 */
	private Handler mHandler = new Handler();

	private TextView tv_user_medal;// 用户徽章

	protected TextView user_nickname; // user_nick

	private TextView item_des_qudian; // user_account

	private TextView item_name_vip;

	private ImageView item_point_qudian;

	private RelativeLayout rl_user_vip;

	private LiveRecordingWrap recordingWrap;

	private ImageView item_point_message;

	private DialogPayBase dialogPayBase;

	WatchVideoEnter mWatchVideoEnter;

	private UploadVideoImageUtil uploadVideoImageUtil;

	/**
	 * Lets the loading dialog appear only on the first visible pass; later visits reload quietly.
	 */
	private boolean isFristTimeVisable = true;

	boolean isFristLoadListDate = true;
	DialogPictureSelectFrom pictureSelectFromDialogWrap;

	/**
	 * Turns the img tags that updateTopCenter appends to the nickname into drawables that are
	 * dp_18 square.
	 */
	private Html.ImageGetter mImageGetterStr;
	/**
	 * Null until the first successful detail load; set again by every successful load and cleared
	 * in onDestroy.
	 */
	protected UserVo userVo;
	PullToRefreshScrollView pullToRefreshScrollView;

	protected int getlayoutID() {
		return R.layout.fr_normal_user_profile;
	}

	/**
	 * Builds two objects that are reused across loads: the image getter for the nickname icons,
	 * and a circular avatar hierarchy with a 300 ms fade and the default head placeholder, which
	 * updateHeadView attaches to the photo view.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

		userInfoUtil = UserInfoPreUtil.getInstance(context);
		int imgW = getResources().getDimensionPixelSize(
				R.dimen.dp_18);
		mImageGetterStr = StringUtil.getImageGetterStr(
				getActivity(), imgW, imgW);
		GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(
				getResources());
		RoundingParams roundingParams = new RoundingParams();
		roundingParams.setRoundAsCircle(true);
		hierarchy = builder
				.setFadeDuration(300)
				.setPlaceholderImage(
						getResources().getDrawable(
								R.drawable.commone_user_head))
				.setRoundingParams(roundingParams).build();

	}

	/**
	 * The layout is inflated with no parent. Pulling down runs loadUserDetailInfo, and the
	 * delegate's requestFinish ends the refresh animation.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.fr_normal_user_profile, null);

		pullToRefreshScrollView = (PullToRefreshScrollView) mFragmentView
				.findViewById(R.id.pullToRefreshScrollView);
		pullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						loadUserDetailInfo();
					}

				});
		initCustomTopBar();
		return mFragmentView;
	}

	/**
	 * Each time the fragment becomes visible, a load is scheduled for 200 ms later. The progress
	 * dialog is shown only on the first visible pass, and only once the fragment is attached,
	 * since building the dialog needs getActivity.
	 */
	public void setUserVisibleHint(boolean isVisible) {
		if (isVisible) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loadUserDetailInfo();
				}
			}, 200);
			/**
			 * 在这里实现Fragment数据的缓加载.
			 */

			if (isFristTimeVisable && isAdded()) {
				isFristTimeVisable = false;
				// The dialog is dismissed when the request delegate reaches requestSuccess or
				// requestFinish.
				showProgressDialog(R.string.progress_dialog_tip_type6);
			}
		}
	}

	/**
	 * A new receiver is registered on each start, and onStop unregisters that same instance, so
	 * there is one registration per start/stop pair.
	 */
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

	/**
	 * The click handlers disable next and the fans and follow layouts before opening their
	 * screens. Re-enabling them here makes them tappable again on return, and the qudian dot is
	 * refreshed from preferences.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (next != null) {
			next.setEnabled(true);
			next.setClickable(true);
		}
		if (user_fans_nubmer_layout != null) {
			user_fans_nubmer_layout.setEnabled(true);
			user_fans_nubmer_layout.setClickable(true);
		}
		if (user_follow_nubmer_layout != null) {
			user_follow_nubmer_layout.setEnabled(true);
			user_follow_nubmer_layout.setClickable(true);
		}
		if (mWatchVideoEnter != null) {
			mWatchVideoEnter.resume();
		}
		updateNoticePoint();
	}

	/**
	 * Wires the two top-bar buttons and then the include views; it depends on mFragmentView
	 * already being inflated.
	 */
	private void initCustomTopBar() {
		next = (ImageButton) mFragmentView.findViewById(R.id.btn_next);
		user_nickname = (TextView) mFragmentView
				.findViewById(R.id.user_nickname);
		next.setEnabled(true);
		next.setVisibility(View.VISIBLE);
		next.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				next.setEnabled(false);
				next.setClickable(false);
				Intent intent = new Intent();
				intent.setClass(context, ConfigActivity.class);
				startActivity(intent);
			}
		});
		ImageButton btn_edit = (ImageButton) mFragmentView
				.findViewById(R.id.btn_back);

		// The view with id btn_back acts as the edit-profile button here.
		btn_edit.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent();
				intent.setClass(context, EditUserInfoActivity.class);

				// hasNotifySex is true only when a profile has loaded and its sexchange is "0";
				// before the first load, userVo is null and false is sent.
				if (userVo != null && "0".equals(userVo.getSexchange())) {
					intent.putExtra("hasNotifySex", true);
				} else {
					intent.putExtra("hasNotifySex", false);
				}
				// Started through the parent fragment so that the result reaches onActivityResult
				// with FOR_UPLOAD_INFO and a RESULT_OK triggers a reload.
				getParentFragment().startActivityForResult(intent,
						FOR_UPLOAD_INFO);
			}
		});
		initIncludeView();

	}

	/**
	 * The wrapper builds and owns the nested views. This fragment keeps references to those it
	 * updates later from loaded data, such as the balance text, vip label, dots and recordings.
	 */
	private void initIncludeView() {
		if (mFragmentView != null) {
			SelfIncludeViewWrap selfIncludeViewWrap = new SelfIncludeViewWrap(
					getActivity(), mFragmentView,
					((SelfMainFragment) getParentFragment()).isShowVipPoint());
			recordingWrap = selfIncludeViewWrap.getRecordingWrap();
			item_des_qudian = selfIncludeViewWrap.getItemDesQudian();
			item_name_vip = selfIncludeViewWrap.getItemNameVip();
			item_point_message = selfIncludeViewWrap.getItemPointMessage();
			item_point_qudian = selfIncludeViewWrap.getItemPointQudian();
			user_normal_prop = selfIncludeViewWrap.getUserNormalProp();
			selfIncludeViewWrap
					.setIncludeViewClickListener(new SelfIncludeViewWrap.OnIncludeViewClickListener() {

						@Override
						public void onUserVipClickListener() {
							// The parent's current vip-dot flag is passed as showPoint and then
							// cleared in the parent, so the member center receives a true value at
							// most once until the parent sets it again.
							Intent it = new Intent(context,
									MemberCenterActiviy.class);
							if (((SelfMainFragment) getParentFragment())
									.isShowVipPoint()) {
								it.putExtra("showPoint", true);
							} else {
								it.putExtra("showPoint", false);
							}
							context.startActivity(it);
							((SelfMainFragment) getParentFragment())
									.setShowVipPoint(false);
						}

						@Override
						public void onUserVideoClickListener() {
							 Intent it = new Intent(context, UserVideoListActivity.class);
							 getParentFragment().startActivityForResult(it,
							 FOR_UPLOAD_INFO);

						}
					});

		}
	}

	/**
	 * The text color depends only on vip: red for "1", dark grey otherwise. For sex "1" or "2",
	 * the plain nickname is replaced by HTML with an icon tag that mImageGetterStr resolves; any
	 * other sex value keeps the plain nickname.
	 */
	protected void updateTopCenter(UserVo vo) {
		user_nickname.setText(vo.getNickname());
		if ("1".equals(vo.getVip())) {
			user_nickname.setTextColor(0xFFFF0000);
		} else {
			user_nickname.setTextColor(0xFF3B3B3B);
		}
		if ("1".equals(vo.getSex())) {
			StringBuffer nicknameBuffer = new StringBuffer();
			// The four spaces keep the gender icon apart from the name once the HTML is rendered.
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

	/**
	 * The text is filtered through StringUtil.FilterGetHtml first, and the result is then rendered
	 * by Html.fromHtml with the icon getter.
	 */
	public Spanned getReceivedStr(String orginStr) {
		String filterGetHtml = StringUtil.FilterGetHtml(orginStr);

		return getImgStr(filterGetHtml);
	}

	private Spanned getImgStr(String orginImgStr) {
		Spanned cs = Html.fromHtml(orginImgStr, mImageGetterStr, null);
		return cs;
	}

	protected String getViewTitle() {
		return "";
	}

	/**
	 * Shows the upload dialog, builds an upload helper whose delegate handles the outcome, gathers
	 * the request parameters, and posts the actual upload of the handled-photo file so it runs
	 * after this method returns.
	 */
	private void uploadPhoto(String imgath) {
		showProgressDialog(R.string.progress_dialog_tip_type9);
		uploadVideoImageUtil = new UploadVideoImageUtil(getActivity(),
				new UploadVideoImageBaseUtil.UploadVideoUtilDelegate() {
					@Override
					public void uploadPhotoSuccess(
							UploadUserPhotoResultVo result) {
						// Success needs both a result of "1" and a non-empty URL; anything else
						// goes through uploadFailed, which hides the dialog and shows the retry
						// toast.
						if ("1".equals(result.getResult())
								&& !StringUtil.isEmpty(result.getUrl())) {
							LogApp.i("logqubo", "上传成功");
							hideProgressDialog();

							// The new URL is written into the in-memory profile and into
							// preferences; uploadUserPhoto then redraws the avatar from the
							// preference value.
							if (userVo != null) {
								userVo.setPhoto(result.getUrl());
							}
							userInfoUtil.setSpUserPhotoUrl(result.getUrl());
							uploadUserPhoto();
						} else {
							uploadFailed();
						}
					}

					@Override
					public void uploadPhotoStart() {

					}

					@Override
					public void uploadPhotoProgress(int bytesWritten,
							int totalSize) {
						LogApp.i("logqubo", bytesWritten + "/" + totalSize);
					}

					@Override
					public void uploadPhotoFinish() {
						hideProgressDialog();
						LogApp.i("logqubo", "uploadPhotoFinish");
					}

					@Override
					public void uploadFailed() {
						hideProgressDialog();
						Toast.makeText(context, "提交头像失败,请重试",
								Toast.LENGTH_SHORT).show();
						LogApp.i("logqubo", "uploadFailed");
					}
				});
		// Each upload sends the token, channel code, method "head", app version, IMEI and network
		// type as URL parameters.
		String token = userInfoUtil.getSpUserToken();
		HashMap<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("token", token);
		urlParams.put("src", ChannelCode.getChannelCode(context));
		urlParams.put("method", "head");
		urlParams.put("version", StringUtil.getVersionName(context));
		urlParams.put("imei", DeviceInfoUtil.getIMEI(context));
		urlParams.put("network", DeviceInfoUtil.getNetType(context) + "");
		// This Handler is bound to the looper of the calling thread; the post only defers the
		// upload to a later pass of that loop.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				uploadVideoImageUtil.uploadUserPhoto(urlParams,
						QuboApplication.getInstance()
								.getQuboLocalStorageUtil()
								.getUploadUserPhotoHandledFilePath());
			}
		});

	}

	/**
	 * Requests the details of the current user by passing the stored user id as fuid; the inner
	 * delegate applies the response.
	 */
	protected void loadUserDetailInfo() {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("fuid", userInfoUtil.getSpUserId());
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(context,
				"F00.11", bodyMap,
				new LoadUserDetailInfoRequestWrapDelegateImpl());
		commonRequestWrap.postCommonRequest();
	}

	/**
	 * Applies a detail response: it caches the balance, vip flag and level, may show the
	 * level-upgrade dialog, saves the login info, and then redraws the head, prop and recording
	 * views.
	 */
	private class LoadUserDetailInfoRequestWrapDelegateImpl extends
			CommonRequestWrapDelegateAbstractImpl {
		@Override
		public void requestSuccess(CommonResultBody resultBody) {
			// With no parent fragment the response is dropped, because the code below casts and
			// calls the parent.
			if (getParentFragment() == null) {
				return;
			}
			UserBody userBody = (UserBody) resultBody;
			userVo = userBody.getBody();
			if (userVo != null) {
				if (!StringUtil.isEmpty(userVo.getAccount())) {
					userInfoUtil.setSpBalance(userVo.getAccount());
				}
				if (userVo.getVip() != null) {
					userInfoUtil.setSpUserVip(userVo.getVip());
					if (item_name_vip != null) {
						if ("1".equals(userVo.getVip())) {
							item_name_vip.setText("趣播会员");
						} else {
							item_name_vip.setText("开通会员");
						}
					}
				}
				// The upgrade dialog is skipped while the parent reports that one is showing, and
				// also for officiallevel "2". Otherwise it appears only when the level parses
				// above 0 and differs from the cached level. Example: cached "3" and server "4"
				// shows it and caches "4", while the next load of "4" matches and shows nothing.
				if (!((SelfMainFragment) getParentFragment()).isUpgradeDialogShow()) {
					if (!"2".equals(userVo.getOfficiallevel())) {
						if (!TextUtils.isEmpty(userVo.getLevel())) {
							int level = StringUtil.string2int(userVo
									.getLevel());
							if (level > 0
									&& !userVo.getLevel().equals(
											userInfoUtil.getSpLevelV())) {
								DialogShowVUpgrade dialog = new DialogShowVUpgrade(
										getActivity(),
										userVo,
										new DialogShowVUpgrade.OnClickInterface() {
											@Override
											public void onClick() {
												// The share dialog is created on first use; the
												// share text embeds the current level, and the photo
												// URL goes along with the share.
												initShareDialog();
												shareDialog
														.show(userVo
																.getShareurl(),
																"我是大V主播，成功晋级"
																		+ userVo.getLevel()
																		+ "，上趣播看我直播！",
																"趣播-玩赚手机直播，视频聊天交友",
																userVo.getPhoto(),
																4);
											}
										});
								dialog.showDialog(null);
							}
						}
						if (!StringUtil.isEmpty(userVo.getLevel())) {
							userInfoUtil.setSpLevelV(userVo.getLevel());
						}
					}
				}
				// Login info is saved before the views are redrawn. updateHeadView, the prop
				// wrapper and the recordings wrapper all read the freshly assigned userVo.
				UserLoginInfoSaveUtil.saveUserLoginInfo(userVo, userInfoUtil,
						context);
				updateHeadView(mFragmentView);
				SelfPropViewWrap propViewWrap = new SelfPropViewWrap(
						(Activity) context, user_normal_prop);
				propViewWrap.setImageState(userVo);
				if (recordingWrap != null) {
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

		/**
		 * Runs after the request completes, so the dialog closes and the pull-to-refresh indicator
		 * resets even when the server reports failure.
		 */
		@Override
		public void requestFinish() {
			super.requestFinish();
			hideProgressDialog();
			if (pullToRefreshScrollView != null) {
				pullToRefreshScrollView.onRefreshComplete();
			}
		}
	}

	/**
	 * Builds the share dialog once and keeps it; its callbacks take no action. onActivityResult
	 * forwards results to it while it exists.
	 */
	private void initShareDialog() {
		if (shareDialog == null) {
			shareDialog = new ShareDialog((Activity) context,
					new UMShareUtil.ShareUtilCallBack() {
						@Override
						public void shareSuccess() {
						}

						@Override
						public void shareFailed() {
						}

						@Override
						public void shareCancel() {
						}

						@Override
						public void shareStart() {

						}
					});
		}
	}

	/**
	 * Redraws the avatar from the URL cached in preferences; no network request is made here. It
	 * does nothing before the head view has been found or while the cached URL is empty.
	 */
	private void uploadUserPhoto() {
		if (user_photo != null
				&& !TextUtils.isEmpty(userInfoUtil.getSpUserPhotoUrl())) {
			user_photo.setImageURI(userInfoUtil.getSpUserPhotoUrl(), 300);
		}
	}

	/**
	 * Runs after every successful load. Each time, it looks up the views again and attaches fresh
	 * listeners, and it reads userVo directly for most fields.
	 */
	@SuppressLint("NewApi")
	private void updateHeadView(final View viewContainer) {
		tv_user_medal = (TextView) viewContainer
				.findViewById(R.id.tv_user_medal);
		rl_user_vip = (RelativeLayout) viewContainer
				.findViewById(R.id.rl_user_vip);
		rl_user_vip.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				Intent it = new Intent(context, QaWebViewActivity.class);
				if (userVo != null
						&& !TextUtils.isEmpty(userVo.getRuleurl())) {
					it.putExtra(QaWebViewActivity.ACTIVE_URL,
							userVo.getRuleurl());
				} else {
					it.putExtra(QaWebViewActivity.ACTIVE_URL, Global.ruleurl);
				}
				it.putExtra("title", "升级规则");
				startActivity(it);
			}
		});
		user_photo = (ImageViewSimpleDrawee) viewContainer
				.findViewById(R.id.user_photo);
		// The shared circular hierarchy from onCreate is set first, so the rounding params read
		// back below belong to that same hierarchy; adding the 2 dp border then changes it for
		// later calls too.
		user_photo.setHierarchy(this.hierarchy);
		if (item_des_qudian != null) {
			item_des_qudian.setText(userVo.getAccount());
		}
		if (userVo != null && !StringUtil.isEmpty(userVo.getNickname())) {
			updateTopCenter(userVo);
		}

		GenericDraweeHierarchy hierarchy = user_photo.getHierarchy();
		RoundingParams roundingParams = hierarchy.getRoundingParams();
		roundingParams.setRoundAsCircle(true);
		roundingParams.setBorder(
				context.getResources().getColor(R.color.color_circile_default),
				DensityUtil.dip2px(context, 2.0F));
		hierarchy.setRoundingParams(roundingParams);

		user_photo.setHierarchy(hierarchy);
		// A 300 value goes with the URI on this call and on the one in uploadUserPhoto.
		if (!StringUtil.isEmpty(userVo.getPhoto())) {
			user_photo.setImageURI(userVo.getPhoto(), 300);
		}
		user_photo.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// The branch reads the vip flag from preferences, not from userVo. Vip "1" opens
				// the head-frame editor; other values open the picture-source dialog, which is
				// built once with this fragment as its delegate.
				if ("1".equals(userInfoUtil.getSpUserVip())) {
					Intent it = new Intent(getActivity(),
							EditUserHeadFrameActivity.class);
					startActivity(it);
				} else {
					if (pictureSelectFromDialogWrap == null) {
						pictureSelectFromDialogWrap = new DialogPictureSelectFrom(
								getActivity(), SelfNormalMainFragmentNew.this);
					}
					pictureSelectFromDialogWrap
							.showDialog(getResources()
									.getString(
											R.string.picture_select_head));
				}
			}
		});
		ImageView use_v_or_not = (ImageView) viewContainer
				.findViewById(R.id.use_v_or_not);
		if (userVo != null) {
			PublicUtils.showUserV(use_v_or_not, userVo.getLevel());
		} else {
			use_v_or_not.setVisibility(View.GONE);
		}
		// PublicUtils decides the V icon from the level first; officiallevel "2" then overrides it
		// with the user_v_g icon and forces it visible.
		if ("2".equals(userVo.getOfficiallevel())) {
			use_v_or_not.setVisibility(View.VISIBLE);
			use_v_or_not.setImageResource(R.drawable.user_v_g);
		}

		TextView user_reason = (TextView) viewContainer
				.findViewById(R.id.user_reason);
		// The reason and remark rows are shown with their prefixes only when their text is
		// non-empty, and hidden otherwise.
		if (!StringUtil.isEmpty(userVo.getReason())) {
			user_reason.setVisibility(View.VISIBLE);
			user_reason.setText("认证：" + userVo.getReason());
		} else {
			user_reason.setVisibility(View.GONE);
		}
		TextView user_remark = (TextView) viewContainer
				.findViewById(R.id.user_remark);
		if (!StringUtil.isEmpty(userVo.getRemark())) {
			user_remark.setVisibility(View.VISIBLE);
			user_remark.setText("签名：" + userVo.getRemark());
		} else {
			user_remark.setVisibility(View.GONE);
		}

		user_follow_nubmer_layout = (ViewGroup) viewContainer
				.findViewById(R.id.user_follow_nubmer_layout);
		user_follow_nubmer_layout
				.setOnClickListener(new OnClickLimitListener() {

					@Override
					public void onClickLimit(View v) {
						// The layout is disabled before the screen opens to block repeat taps, and
						// onResume enables it again.
						user_follow_nubmer_layout.setEnabled(false);
						user_follow_nubmer_layout.setClickable(false);
						Intent intent = new Intent();
						intent.putExtra("userid", userVo.getUserid());
						intent.putExtra("sex", userVo.getSex());
						intent.setClass(context, UserFollowedActivity.class);
						getParentFragment().startActivityForResult(intent,
								FOR_UPLOAD_INFO);
					}
				});
		TextView user_follow_nubmer = (TextView) viewContainer
				.findViewById(R.id.tv_user_followed_nums);
		// Follow and fan counts are formatted by ToolUtils.getNumberFromeK, while the star total
		// is shown as given; any empty value shows "0".
		if (!StringUtil.isEmpty(userVo.getContactnums())) {
			user_follow_nubmer.setText(ToolUtils.getNumberFromeK(userVo
					.getContactnums()));
		} else {
			user_follow_nubmer.setText("0");
		}

		TextView user_stars_nubmer = (TextView) viewContainer
				.findViewById(R.id.tv_user_luckystar_nums);
		if (!StringUtil.isEmpty(userVo.getStartotal())) {
			user_stars_nubmer.setText(userVo.getStartotal());
		} else {
			user_stars_nubmer.setText("0");
		}
		user_fans_nubmer_layout = (ViewGroup) viewContainer
				.findViewById(R.id.user_fans_nubmer_layout);
		user_fans_nubmer_layout.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				user_fans_nubmer_layout.setClickable(false);
				user_fans_nubmer_layout.setEnabled(false);
				Intent intent = new Intent();
				intent.putExtra("userid", userVo.getUserid());
				intent.putExtra("sex", userVo.getSex());
				intent.setClass(context, UserFansActivity.class);
				getParentFragment().startActivityForResult(intent,
						FOR_UPLOAD_INFO);
			}
		});

		user_star_nubmer_layout = (ViewGroup) viewContainer
				.findViewById(R.id.user_star_nubmer_layout);
		user_star_nubmer_layout.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent();
				intent.setClass(context, SendStarUserPageActivity.class);
				startActivity(intent);
			}
		});

		TextView user_fans_nubmer = (TextView) viewContainer
				.findViewById(R.id.tv_user_fans_nums);
		if (!StringUtil.isEmpty(userVo.getFuns())) {
			user_fans_nubmer.setText(ToolUtils.getNumberFromeK(userVo
					.getFuns()));
		} else {
			user_fans_nubmer.setText("0");
		}
		// The footprint view is always hidden on this page.
		TextView footPrint = (TextView) viewContainer.findViewById(R.id.user_footprint);//去掉历史战痕
		footPrint.setVisibility(View.GONE);
		TextView user_id = (TextView) viewContainer.findViewById(R.id.user_id);
		if (userVo.getUserid() != null) {
			user_id.setText("ID:" + userVo.getUserid());
		} else {
			user_id.setText("");
		}
		ImageView go_to_prop = (ImageView) viewContainer.findViewById(R.id.user_medal);
		RelativeLayout rl_user_medal = (RelativeLayout) viewContainer.findViewById(R.id.rl_user_medal);
		// An empty costlevel hides the insignia, its number and its container. Otherwise the
		// insignia image is set, and the number shows only when it parses above 0. Example: "0"
		// sets the image but hides both the number and the rl_user_medal container.
		if (!TextUtils.isEmpty(userVo.getCostlevel())) {
			go_to_prop.setVisibility(View.VISIBLE);
			RankVipVo.setInsigniaImage(userVo.getCostlevel(), go_to_prop);
			if(!TextUtils.isEmpty(userVo.getCostlevel()) && StringUtil.string2int(userVo.getCostlevel()) > 0 ){
				tv_user_medal.setVisibility(View.VISIBLE);
				tv_user_medal.setText(userVo.getCostlevel());
			}else{
				tv_user_medal.setVisibility(View.GONE);
				rl_user_medal.setVisibility(View.GONE);
			}
			go_to_prop.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					Intent it = new Intent(getActivity(),UserRankInsigniaActivity.class);
					it.putExtra("uservo", userVo);
					startActivity(it);
				}
			});
		} else {
			tv_user_medal.setVisibility(View.GONE);
			go_to_prop.setVisibility(View.GONE);
			rl_user_medal.setVisibility(View.GONE);
		}
		updateNoticePoint();
	}
	/**
	 * Shows the message dot when the unread count is above 0; the call is ignored before the
	 * include views exist.
	 */
	public void updateMessagePoint(int unReadMessage){
		if (item_point_message != null) {
			if (unReadMessage > 0) {
				item_point_message.setVisibility(View.VISIBLE);
			}else{
				item_point_message.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Reads the new-qudian flag from preferences as an int, so a missing or non-numeric value that
	 * string2int maps to 0 or less hides the dot.
	 */
	private void updateNoticePoint() {
		if (item_point_qudian != null && userInfoUtil!= null) {
			if (StringUtil.string2int(userInfoUtil
					.getIsHasNewQudian()) > 0) {
				item_point_qudian.setVisibility(View.VISIBLE);
			} else {
				item_point_qudian.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Creates the temporary photo file and hands its file Uri to the camera as EXTRA_OUTPUT. An
	 * IOException from createNewFile is ignored, and the result comes back through the parent
	 * under code 11.
	 */
	@Override
	public void pickPictureFromdTake() {
		File newfile = new File(QuboApplication.getInstance()
				.getQuboLocalStorageUtil().getUploadUserPhotoTempFilePath());
		try {
			newfile.createNewFile();
		} catch (IOException e) {
		}
		Uri outputFileUri = Uri.fromFile(newfile);
		Intent cameraIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
				outputFileUri);
		getParentFragment().startActivityForResult(cameraIntent,
				REQUEST_CODE_PICK_PHOTO_FROM_CAMERA);
	}

	/**
	 * Opens the image picker on external media with code 11's sibling code 10. Any exception while
	 * starting it, such as no gallery app, becomes a toast instead of a crash.
	 */
	@Override
	public void pickPictureFromdAlbum() {
		try {
			Intent pickPhoto = new Intent(Intent.ACTION_PICK, null);
			pickPhoto.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			getParentFragment().startActivityForResult(pickPhoto,
					REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "手机上未安装图库", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds a vip purchase dialog for item id "2". On success it stores vip "1" in preferences,
	 * broadcasts a main-page update and closes the dialog; payResult shows the result screen with
	 * type 1.
	 */
	@Override
	public void openQuboVip() {
		PropVo mPropVo = new PropVo();
		mPropVo.setItemid("2");
		dialogPayBase = new DialogPayVip(
				null,
				mPropVo,
				context, new PaystateInterfaceImpl() {

					@Override
					public void succeed(PayVo payVo) {
						userInfoUtil.setSpUserVip("1");
						BroadCastUtil
								.sendBroadCastForUpdateMain(getActivity());
						dialogPayBase.dialogDismiss();
					}

					public void payResult() {
						PayUtils.showPayResults(context, dialogPayBase, 1);
					};
				});
		dialogPayBase.showDialog();
	}

	/**
	 * Clears the profile, so click handlers that run after this point find userVo null.
	 */
	public void onDestroy() {
		super.onDestroy();
		userVo = null;
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Results are first offered to the share dialog's SSO handler, and then to the FOR_UPLOAD_INFO
	 * reload or the avatar chain.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (shareDialog != null) {
			shareDialog.initActivityResultSsoHandler(requestCode, resultCode,
					data);
		}
		if (requestCode == FOR_UPLOAD_INFO) {
			if (resultCode == Activity.RESULT_OK) {
				loadUserDetailInfo();
			}
		} else if (resultCode == FOR_UPLOAD_VIDEO) {

		} else if (requestCode == REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS) {
			if (resultCode == Activity.RESULT_OK) {
				// The chosen image's file path comes from the MediaStore DATA column of the
				// returned Uri. A null cursor, a missing column or an empty result lands in the
				// catch and shows the choose-picture toast.
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// 查询媒体库中所选图片的文件路径
				try {
					Cursor cursor = getActivity().getContentResolver().query(
							uri, proj, null, null, null);
					// 获得图片路径所在列的索引值
					int actual_image_column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头
					cursor.moveToFirst();

					// 最后根据索引值获取图片路径
					String img_path = cursor
							.getString(actual_image_column_index);
					cursor.close();
					// The clip screen gets the source path and the handled-photo path to write
					// into; its RESULT_OK returns as code 12.
					Intent i = new Intent();
					i.putExtra("img_path", img_path);
					i.putExtra(
							"save_image_path",
							QuboApplication.getInstance()
									.getQuboLocalStorageUtil()
									.getUploadUserPhotoHandledFilePath());
					i.setClass(getActivity(), ClipPictureActivity.class);
					getParentFragment().startActivityForResult(i,
							REQUEST_CODE_PICK_PHOTO_FINISH);
				} catch (Exception e) {
					Toast.makeText(getActivity(),
							getString(R.string.upload_user_photo_choose_pic),
							Toast.LENGTH_SHORT).show();
				}

			}

		} else if (requestCode == REQUEST_CODE_PICK_PHOTO_FROM_CAMERA) {

			if (resultCode == Activity.RESULT_OK) {
				// For the camera, only the save path is passed; no img_path extra is set on this
				// branch.
				Intent i = new Intent();
				i.putExtra(
						"save_image_path",
						QuboApplication.getInstance()
								.getQuboLocalStorageUtil()
								.getUploadUserPhotoHandledFilePath());
				i.setClass(getActivity(), ClipPictureActivity.class);
				getParentFragment().startActivityForResult(i,
						REQUEST_CODE_PICK_PHOTO_FINISH);
			}
		} else if (requestCode == REQUEST_CODE_PICK_PHOTO_FINISH) {
			// After clipping, the file at the handled-photo path is uploaded, and uploadPhoto's
			// delegate updates the avatar.
			if (resultCode == Activity.RESULT_OK) {
				String path = QuboApplication.getInstance()
						.getQuboLocalStorageUtil()
						.getUploadUserPhotoHandledFilePath();
				uploadPhoto(path);

			}
		}
	}

	/**
	 * Registered in onStart and removed in onStop, so it only reacts while the fragment is
	 * started; a self-home update action triggers a fresh detail load.
	 */
	class MsgUpdateBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("UPDATE_SELF_HOME_ACTION".equals(action)) {
				LogApp.e(TAG, "接收广播-----更新个人主页");

				loadUserDetailInfo();
			} else if ("UPDATE_USER_PHOTO".equals(action)) {
			}
		}
	}

}
