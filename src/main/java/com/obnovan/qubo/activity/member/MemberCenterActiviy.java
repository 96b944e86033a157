/*
 * Activity for a member center screen: it loads member data from the server, rebuilds its content
 * from that data, and lets the user buy a membership or change a profile cover image. onCreate
 * registers a receiver, sets up the top bar and calls loadData. When the request ends, updateView
 * stacks three sections in containerView: a status head built from vo, a feature section that is
 * wired only when the stored VIP flag is "1", and a purchase section whose three buttons open a
 * pay dialog. The cover flow runs from the picture-source dialog, to the camera or album, to
 * ClipPictureActivity, and then to uploadPhoto, chained through onActivityResult request codes.
 */
package com.obnovan.qubo.activity.member;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.ChannelCode;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.TopBarBaseActivity;
import com.obnovan.qubo.activity.config.chatframe.EditUserChatFrameActivity;
import com.obnovan.qubo.activity.config.headframe.EditUserHeadFrameActivity;
import com.obnovan.qubo.activity.userHomePage.UserRankInsigniaActivity;
import com.obnovan.qubo.activity.userlist.UserExperienceCardActivity;
import com.obnovan.qubo.activity.video.wrap.UploadVideoImageUtil;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.base.loopj.RequestProgressDialogWrap;
import com.obnovan.qubo.dialogs.DialogPictureSelectFrom;
import com.obnovan.qubo.dialogs.UploadVideoImageBaseUtil;
import com.obnovan.qubo.utils.BroadCastUtil;
import com.obnovan.qubo.utils.DateUtil;
import com.obnovan.qubo.utils.GoUserHomePageUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.ToastTools;
import com.obnovan.qubo.utils.pay.PayUtils;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayBase;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayVip;
import com.obnovan.qubo.utils.pay.wrap.PaystateInterfaceImpl;
import com.obnovan.qubo.vo.UploadUserPhotoResultVo;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.member_center.MemberCenterBody;
import com.obnovan.qubo.vo.member_center.MemberCenterVo;
import com.obnovan.qubo.vo.pay_vo.PayVo;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.clip.ClipPictureActivity;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 会员中心
 */
public class MemberCenterActiviy extends TopBarBaseActivity {

	/**
	 * Used as the log tag when the receiver gets an update broadcast.
	 */
	public static final String TAG = "MemberCenterActiviy";

	private LayoutInflater inflater;

	/**
	 * Cleared and refilled on every updateView. It is set to null in onDestroy, so a callback that
	 * arrives after destruction skips every addView behind the null checks.
	 */
	private LinearLayout containerView;// 内容view

	/**
	 * Re-inflated on every updateView, as are the two section views below, so these fields always
	 * point at the latest copies.
	 */
	private View headView;

	private View item_high_head_second;
	private View item_high_head_third;

	private LinearLayout.LayoutParams params;

	/**
	 * Holds the body of the last successful request. It is null before the first success and
	 * whenever the body is null, and then updateHeadView adds no head.
	 */
	private MemberCenterVo vo; // 会员数据model

	private ProgressDialog progressDialog;

	/**
	 * Read once in onCreate from the "showPoint" intent extra, defaulting to false. showPoint uses
	 * it to decide whether the red dot is shown.
	 */
	private boolean isShowPoint; // 是否需要显示 体验卡的红点

	/**
	 * Disabled when tapped and re-enabled in onResume, so repeated taps cannot open several record
	 * screens before this activity resumes.
	 */
	private TextView next;

	private UploadVideoImageUtil uploadVideoImageUtil;

	private MsgUpdateBroadcastReceiver receiver;

	/**
	 * Request codes for onActivityResult. Both the album (10) and camera (11) results lead to the
	 * clip step (12), and only a successful clip result starts the upload.
	 */
	public int REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS = 10;// 从图库获取相片
	public int REQUEST_CODE_PICK_PHOTO_FROM_CAMERA = 11;// 从摄像头获取相片
	public int REQUEST_CODE_PICK_PHOTO_FINISH = 12;// 相片裁切完毕

	/**
	 * Created on the first cover tap and reused on later taps, so its delegate is built only once.
	 */
	DialogPictureSelectFrom pictureSelectFromDialogWrap;

	/**
	 * 充值dialog
	 */
	private DialogPayBase mDialogPayBase;

	/**
	 * setOpenUm and NoTopBar are called before super.onCreate, so the base class's onCreate
	 * already runs with these settings applied.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setOpenUm(true);
		this.NoTopBar();
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		// Looked up after super.onCreate. It must exist before loadData's finish callback tries to
		// add views into it.
		containerView = (LinearLayout) findViewById(R.id.container_view);
		QuboApplication.getInstance().addActivity(this);
		receiver = new MsgUpdateBroadcastReceiver();
		// Registered here and unregistered in onDestroy, so update broadcasts reach this screen
		// while it exists.
		BroadCastUtil.registerBroadcastReceiverUpdateMember(this, receiver);
		isShowPoint = getIntent().getBooleanExtra("showPoint", false);
		iniTopBar();
		// Called last, because its finish callback relies on inflater and containerView being
		// ready.
		loadData();
	}
	
	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		// Unregisters the receiver, then drops the view references. Setting containerView to null
		// makes later updateView calls add nothing.
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (next != null) {
			next.destroyDrawingCache();
			next = null;
		}
		if (headView != null) {
			headView.destroyDrawingCache();
			headView = null;
		}

		if (item_high_head_second != null) {
			item_high_head_second.destroyDrawingCache();
			item_high_head_second = null;
		}

		if (item_high_head_third != null) {
			item_high_head_third.destroyDrawingCache();
			item_high_head_third = null;
		}

		if (containerView != null) {
			containerView.destroyDrawingCache();
			containerView = null;
		}
	}

	/**
	 * 获取数据并设置到界面上
	 */
	private void loadData() {
		// Posts the request with null parameters. The page is rebuilt from requestFinish rather
		// than requestSuccess. When vo is null, no head is added, but the feature and purchase
		// sections are still built.
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this, "F00.85", null, R.string.loading_page_tip_text, new CommonRequestWrapDelegateAbstractImpl() {

			@Override
			public void requestServerFailure(Context context) {
				super.requestServerFailure(context);
			}

			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				// Assumes the wrapper passes a MemberCenterBody here. Any other body type would
				// throw ClassCastException.
				vo = ((MemberCenterBody) resultBody).getBody();
				// The cached balance is overwritten only with a non-empty value. An empty or
				// missing balance leaves the previously stored one unchanged.
				if (vo != null && !TextUtils.isEmpty(vo.getBalance())) {
					getUserInfoUtil().setSpBalance(vo.getBalance());
				}
			}

			@Override
			public void requestFinish() {
				updateView();
			}
		});
		commonRequestWrap.postCommonRequest();
	}

	/**
	 * 会员功能入口的点击事件
	 */
	private void initVipView() {

		// These views are looked up inside item_high_head_second, so this method must run after
		// that view is inflated. initSecondView calls it only for VIP users.
		RelativeLayout user_head_frame_ll = (RelativeLayout) item_high_head_second.findViewById(R.id.user_head_frame_ll);// 头像框
		RelativeLayout user_head_frame_look = (RelativeLayout) item_high_head_second.findViewById(R.id.user_head_frame_look);// 查看头像框
		RelativeLayout user_message_bg_ll = (RelativeLayout) item_high_head_second.findViewById(R.id.user_message_bg_ll);// 聊天框
		RelativeLayout user_home_page_bg_ll = (RelativeLayout) item_high_head_second.findViewById(R.id.user_home_page_bg_ll);// 个性封面

		// 头像框
		user_head_frame_ll.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// 跳转到编辑头像框
				startActivity(new Intent(MemberCenterActiviy.this, EditUserHeadFrameActivity.class));
			}
		});

		// 查看头像框
		user_head_frame_look.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// Builds a UserVo from the stored id, star and VIP values, so the user's own home
				// page opens with the same fields it would get from a user list.
				UserVo userVo = new UserVo();
				userVo.setUserid(getUserInfoUtil().getSpUserId());
				userVo.setStar(getUserInfoUtil().getSpUserStar());
				userVo.setVip(getUserInfoUtil().getSpUserVip());
				GoUserHomePageUtil.goUserHomePage(MemberCenterActiviy.this, userVo);
			}
		});

		// 聊天框
		user_message_bg_ll.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// 跳转到编辑聊天框
				startActivity(new Intent(MemberCenterActiviy.this, EditUserChatFrameActivity.class));
			}
		});

		// 个性封面
		user_home_page_bg_ll.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// Built on the first tap only. Later taps reuse the same dialog and only call
				// showDialog again.
				if (pictureSelectFromDialogWrap == null) {
					pictureSelectFromDialogWrap = new DialogPictureSelectFrom(MemberCenterActiviy.this, new DialogPictureSelectFrom.PictureSelectFromDelegate() {

						@Override
						public void pickPictureFromdTake() {
							// The temp file is created up front and its Uri is passed as
							// EXTRA_OUTPUT, so the camera writes the photo there. An IOException
							// from createNewFile is ignored and the camera is launched anyway.
							File newfile = new File(QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoTempFilePath());
							try {
								newfile.createNewFile();
							} catch (IOException e) {
							}
							Uri outputFileUri = Uri.fromFile(newfile);
							Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
							startActivityForResult(cameraIntent, REQUEST_CODE_PICK_PHOTO_FROM_CAMERA);
						}

						@Override
						public void pickPictureFromdAlbum() {
							// Asks for a single image from the media store. If no app can handle
							// ACTION_PICK, startActivityForResult throws and a toast is shown
							// instead.
							try {
								Intent pickPhoto = new Intent(Intent.ACTION_PICK, null);
								pickPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
								startActivityForResult(pickPhoto, REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(MemberCenterActiviy.this, "手机上未安装图库", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void openQuboVip() {
						}
					});
				}

				pictureSelectFromDialogWrap.showDialog(getResources().getString(R.string.picture_select_bg));
			}
		});
	}

	/**
	 * 初始化top栏
	 */
	private void iniTopBar() {
		// back and title are fields inherited from the base class. They are assigned here because
		// onCreate turned the base top bar off with NoTopBar.
		back = (ImageButton) findViewById(R.id.btn_back);
		next = (TextView) findViewById(R.id.btn_next);
		title = (TextView) findViewById(R.id.title);
		back.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				MemberCenterActiviy.this.finish();
			}
		});
		title.setText(getViewTitle());
		next.setText("开通记录");
		next.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// Disabled before the record screen starts. onResume turns it back on when the
				// user returns.
				next.setEnabled(false);
				startActivity(new Intent(MemberCenterActiviy.this, MemberRecoderActivity.class));
			}
		});
	}

	@Override
	public void onResume() {
		// Re-enables the record button that its click handler disabled.
		super.onResume();
		if (next != null) {
			next.setEnabled(true);
		}
	}

	@Override
	protected String getViewTitle() {
		return "趣播会员中心";
	}

	/**
	 * 初始化第三块布局
	 * 
	 * @param thirdView
	 */
	public void initThirdView(View thirdView) {
		// 12个月
		TextView tv_member_12 = (TextView) thirdView.findViewById(R.id.tv_member_12);
		TextView tv_member_3 = (TextView) thirdView.findViewById(R.id.tv_member_3);
		TextView tv_member_1 = (TextView) thirdView.findViewById(R.id.tv_member_1);
		// One PropVo is shared by all three buttons. Each click sets its item id right before
		// opening the dialog: "3" for 12 months, "2" for 3 months, "1" for 1 month. Tapping 12
		// months therefore passes itemid "3".
		final PropVo pvo = new PropVo();
		// Filled once, from the stored id and nickname at the time the section is built. A later
		// name change shows up only after the next rebuild.
		final UserVo userVo = new UserVo();
		userVo.setUserid(getUserInfoUtil().getSpUserId());
		userVo.setNickname(getUserInfoUtil().getSpUserName());
		// 12个月
		tv_member_12.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				pvo.setItemid("3");
				showPayDialog(pvo, userVo);
			}
		});

		// 3个月
		tv_member_3.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				pvo.setItemid("2");
				showPayDialog(pvo, userVo);
			}
		});

		// 1个月
		tv_member_1.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				pvo.setItemid("1");
				showPayDialog(pvo, userVo);
			}
		});
	}

	/**
	 * 刷新UI
	 */
	private void updateView() {
		// Removes all old sections first, so repeated reloads do not stack duplicates. The head is
		// added before the bottom sections, which keeps it on top.
		if (containerView != null) {
			containerView.removeAllViews();
		}
		updateHeadView();
		updateBottonView();
	}

	/**
	 * 设置底部数据
	 */
	private void updateBottonView() {
		// Inflated without a parent, then added to the container before initSecondView runs. That
		// method finds its views through the activity's findViewById, which only reaches views
		// already attached under the activity.
		item_high_head_second = inflater.inflate(R.layout.item_high_head_second_member, null);
		if (containerView != null) {
			containerView.addView(item_high_head_second);
		}

		initSecondView(item_high_head_second);
		item_high_head_third = inflater.inflate(R.layout.item_high_head_third, null);
		// The purchase section is wired before it is added. Its lookups go through thirdView
		// itself, so attachment is not needed first.
		initThirdView(item_high_head_third);
		if (containerView != null) {
			containerView.addView(item_high_head_third);
		}
	}

	/**
	 * 
	 * 会员角色判断
	 * @param secondView
	 */
	private void initSecondView(View secondView) {
		((LinearLayout) this.findViewById(R.id.member_center_title)).setVisibility(View.GONE);
		// VIP status comes from the stored user flag, not from vo.getState(). The head can say
		// "expired" while the stored flag still reads "1".
		final String isVip = getUserInfoUtil().getSpUserVip();// 是否是会员
		TextView tv_go_home_page = (TextView) this.findViewById(R.id.tv_go_home_page);
		TextView tv_publish = (TextView) this.findViewById(R.id.tv_publish);
		TextView tv_user_photo_frame = (TextView) this.findViewById(R.id.tv_user_photo_frame);
		TextView tv_user_chat_frame = (TextView) this.findViewById(R.id.tv_user_chat_frame);
		TextView tv_user_page_bg = (TextView) this.findViewById(R.id.tv_user_page_bg);
		TextView tv_sign_page = (TextView) this.findViewById(R.id.tv_sign_page);
		TextView tv_user_look = (TextView) this.findViewById(R.id.tv_user_look);

		// With "1", all entries are shown and the VIP-only handlers are attached. Any other value,
		// null included, hides the entries with INVISIBLE, which keeps their layout space.
		if ("1".equals(isVip)) {
			tv_go_home_page.setVisibility(View.VISIBLE);
			tv_publish.setVisibility(View.VISIBLE);
			tv_user_photo_frame.setVisibility(View.VISIBLE);
			tv_user_chat_frame.setVisibility(View.VISIBLE);
			tv_user_page_bg.setVisibility(View.VISIBLE);
			tv_sign_page.setVisibility(View.VISIBLE);
			tv_user_look.setVisibility(View.VISIBLE);
			initVipView();
		} else {
			tv_go_home_page.setVisibility(View.INVISIBLE);
			tv_publish.setVisibility(View.INVISIBLE);
			tv_user_photo_frame.setVisibility(View.INVISIBLE);
			tv_user_chat_frame.setVisibility(View.INVISIBLE);
			tv_user_page_bg.setVisibility(View.INVISIBLE);
			tv_sign_page.setVisibility(View.INVISIBLE);
			tv_user_look.setVisibility(View.INVISIBLE);
		}

		// These three listeners are attached whatever the VIP flag is. Hidden views simply receive
		// no taps.
		tv_go_home_page.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				GoUserHomePageUtil.goUserHomePage(MemberCenterActiviy.this, getUserInfoUtil().getSpUserId(), getUserInfoUtil().getSpUserStar(), getUserInfoUtil().getSpUserVip());
			}
		});

		tv_publish.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				PublicUtils.publishActive(MemberCenterActiviy.this, getUserInfoUtil());
			}
		});

		tv_sign_page.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				startActivity(new Intent(MemberCenterActiviy.this, UserRankInsigniaActivity.class));
			}
		});

	}

	/**
	 * Acts only when nums is not "0". For "0" the dot keeps its layout default visibility. For
	 * example, nums "2" with isShowPoint true makes it visible, and nums "2" with false hides it.
	 * Callers must ensure vo and nums are non-null.
	 */
	private void showPoint(ImageView item_red_point) {
		if (!"0".equals(vo.getNums())) {
			if (isShowPoint) {
				item_red_point.setVisibility(View.VISIBLE);
			} else {
				item_red_point.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 
	 * 设置头布局图
	 */
	public void updateHeadView() {
		// The view is inflated even when vo is null, but it is only added and filled when vo is
		// non-null.
		headView = inflater.inflate(R.layout.item_member_ccenter_head_isvip, null);
		if (vo != null && headView != null) {
			if (containerView != null) {
				containerView.addView(headView);
			}
			final TextView tv_name = (TextView) headView.findViewById(R.id.tv_name);// 名字
			final TextView time = (TextView) headView.findViewById(R.id.time);// 结束时间
			final TextView tv_status = (TextView) headView.findViewById(R.id.tv_status);// 状态
			final LinearLayout tv_status_layout = (LinearLayout) headView.findViewById(R.id.tv_status_layout);// 状态条
			final ImageView item_red_point = (ImageView) headView.findViewById(R.id.item_red_point);//红点

			// State "0" means not opened and hides the end time. "2" means active and shows the
			// end time. Any other value, null included, falls through to the expired branch.
			if ("0".equals(vo.getState())) {// 若没有开通
				tv_name.setText("我的状态:尚未开通");
				time.setVisibility(View.GONE);
				if (vo.getNums() != null) {
					showPoint(item_red_point);
					tv_status.setText("可用" + vo.getNums() + "张");
				} else {
					tv_status_layout.setVisibility(View.INVISIBLE);
				}
			} else if ("2".equals(vo.getState())) {// 若会员
				tv_name.setText("我的状态：趣播会员");
				time.setVisibility(View.VISIBLE);
				// With no end time, the label keeps its prefix and leaves the date empty.
				if (vo.getEndtime() != null) {
					time.setText("有效期至: " + DateUtil.fromaterOutStringYear_HM(vo.getEndtime()));
				} else {
					time.setText("有效期至: ");
				}
				if (vo.getNums() != null) {
					showPoint(item_red_point);
					tv_status.setText("可用" + vo.getNums() + "张");
				} else {
					tv_status_layout.setVisibility(View.INVISIBLE);
				}
			} else {// 若已过期
				tv_name.setText("我的状态：趣播会员已过期，请在下方续费");
				// Visibility is not set in this branch, so the time view keeps its layout default.
				if (vo.getEndtime() != null) {
					time.setText("有效期至: 已于 " + DateUtil.fromaterOutStringYear_HM(vo.getEndtime()) + "失效");
				} else {
					time.setText(" ");
				}
				// When nums is null, the whole status bar is hidden. Its text would otherwise read
				// "可用null张".
				if (vo.getNums() != null) {
					showPoint(item_red_point);
					tv_status.setText("可用" + vo.getNums() + "张");
				} else {
					tv_status_layout.setVisibility(View.INVISIBLE);
				}
			}

			tv_status.setOnClickListener(new OnClickLimitListener() {

				@Override
				public void onClickLimit(View v) {
					// Reads vo at click time, so a reload that cleared nums blocks the jump. The
					// red dot is hidden before the card list opens.
					if (vo.getNums() != null) {
						item_red_point.setVisibility(View.INVISIBLE);// 影藏红点
						Intent it = new Intent(MemberCenterActiviy.this, UserExperienceCardActivity.class);
						startActivity(it);
					}
				}
			});
		}
	}

	/**
	 * 设置布局layout
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.act_member_center_layout;
	}

	private void updateUIForPaySucceed() {
		// 刷新变量
		getUserInfoUtil().setSpUserVip("1");
		if (mDialogPayBase != null) {
			mDialogPayBase.dialogDismiss();
		}
		ToastTools.showToast(this, "购买成功！");
		BroadCastUtil.sendBroadCastForUpdateMain(this);
		BroadCastUtil.sendBroadCastForUpdateSelfUI(this);
		// Broadcasts run after the dialog is dismissed and the toast is shown: main screen, the
		// user's own UI, then member data.
		BroadCastUtil.sendBroadCastForUpdateMember(this);
	}

	/**
	 * 购买会员的dialog
	 * 
	 * @param pvo
	 * @param userVo
	 */
	private void showPayDialog(PropVo pvo, UserVo userVo) {
		// A new dialog is created on every tap and replaces mDialogPayBase. updateUIForPaySucceed
		// and payResult then act on the latest dialog only.
		mDialogPayBase = new DialogPayVip(userVo, pvo, this, new PaystateInterfaceImpl() {
			@Override
			public void succeed(PayVo payVo) {
				// 回调的运行结果
				getUserInfoUtil().setSpUserVip("1");
				updateUIForPaySucceed();
			}

			@Override
			public void payResult() {
				super.payResult();
				// Hands the current dialog to PayUtils together with the constant 1.
				PayUtils.showPayResults(MemberCenterActiviy.this, mDialogPayBase, 1);
			}
		});
		mDialogPayBase.showDialog();
	}

	@SuppressWarnings({ "deprecation" })
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on the three request codes. Results other than RESULT_OK, including a cancel,
		// end the flow silently at any step.
		super.onActivityResult(requestCode, resultCode, data);
		// 从图库获取图片
		if (requestCode == REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS) {
			if (resultCode == RESULT_OK) {
				try {
					// Resolves the picked content Uri to a file path through the media store's
					// DATA column. Null data, a null cursor or a missing column throws, which ends
					// in the toast below. The cursor is closed only on the success path.
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					// 查询图片在多媒体数据库中的文件路径
					Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
					int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String img_path = cursor.getString(actual_image_column_index);
					cursor.close();
					Intent i = new Intent();
					i.putExtra("img_path", img_path);
					i.putExtra("save_image_path", QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoHandledFilePath());
					i.setClass(this, ClipPictureActivity.class);
					startActivityForResult(i, REQUEST_CODE_PICK_PHOTO_FINISH);
				} catch (Exception e) {
					Toast.makeText(this, getString(R.string.upload_user_photo_choose_pic), Toast.LENGTH_SHORT).show();
				}
			}
		}
		// 从摄像头获取图片
		else if (requestCode == REQUEST_CODE_PICK_PHOTO_FROM_CAMERA) {
			if (resultCode == RESULT_OK) {
				// No img_path extra is passed here, unlike the album branch. The photo was written
				// to the temp file that was given to the camera as EXTRA_OUTPUT.
				Intent i = new Intent();
				i.putExtra("save_image_path", QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoHandledFilePath());
				i.setClass(this, ClipPictureActivity.class);
				startActivityForResult(i, REQUEST_CODE_PICK_PHOTO_FINISH);
			}
		} else if (requestCode == REQUEST_CODE_PICK_PHOTO_FINISH) {
			if (resultCode == RESULT_OK) {
				// ClipPictureActivity was told to save into this path, so the upload reads its
				// output from the same place.
				String path = QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoHandledFilePath();
				uploadPhoto(path);
			}
		}
	}

	/**
	 * 将照片上传到服务器
	 */
	@SuppressWarnings("deprecation")
	private void uploadPhoto(String final_cover_path) {
		// The dialog is dismissed from uploadPhotoFinish, and also on the success path. The
		// failure callback does not dismiss it.
		progressDialog = RequestProgressDialogWrap.createProgressDialog(this, "正在上传个性封面", false);
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
		uploadVideoImageUtil = new UploadVideoImageUtil(this, new UploadVideoImageBaseUtil.UploadVideoUtilDelegate() {

			@Override
			public void uploadPhotoSuccess(UploadUserPhotoResultVo result) {
				// Counts as success only when the result is "1" and the url is non-empty. Anything
				// else is routed to uploadFailed, which shows a toast.
				if ("1".equals(result.getResult()) && !StringUtil.isEmpty(result.getUrl())) {
					// 上传成功
					LogApp.i("logqubo", "上传成功");
					Toast.makeText(MemberCenterActiviy.this, "修改个性封面成功", Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
					// 保存新的个性封面地址并通知刷新界面
					getUserInfoUtil().setSpUserPagePhotoUrl(result.getUrl());
					BroadCastUtil.sendBroadCastForUpdateSelfUI(MemberCenterActiviy.this);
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
				progressDialog.dismiss();
				LogApp.i("logqubo", "uploadPhotoFinish");
			}

			@Override
			public void uploadFailed() {
				Toast.makeText(MemberCenterActiviy.this, "修改个性封面失败,请重试", Toast.LENGTH_SHORT).show();
				LogApp.i("logqubo", "uploadFailed");
			}

		});
		final String token = getUserInfoUtil().getSpUserToken();
		// The request parameters sent along with the upload: token, channel code, method
		// "pagephoto", version name, IMEI and network type.
		final HashMap<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("token", token);
		urlParams.put("src", ChannelCode.getChannelCode(this));
		urlParams.put("method", "pagephoto");
		urlParams.put("version", StringUtil.getVersionName(this));
		urlParams.put("imei", DeviceInfoUtil.getIMEI(this));
		urlParams.put("network", DeviceInfoUtil.getNetType(this) + "");
		// Posting to a Handler runs the upload in a later message on this thread, after the
		// current result callback returns. It uploads from the fixed handled-photo path.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				uploadVideoImageUtil.uploadUserPhoto(urlParams, (QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoHandledFilePath()));
			}

		});
	}

	// 更新数据的BroadCastReceiver
	class MsgUpdateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only this action triggers a reload. loadData fetches fresh data and rebuilds the
			// whole page when the request finishes.
			if ("UPDATE_MEMBER_CENTER".equals(action)) {
				LogApp.e(TAG, "接收广播-----更新会员中心");
				loadData();
			}
		}
	}
}
