/*
 * Sells VIP memberships and props, and gives VIP users shortcuts to their perks, including
 * replacing their personal page background. onCreate builds the views: the three membership
 * buttons open a VIP pay dialog, the three prop rows open a prop pay dialog, and the perk buttons
 * are shown according to the stored VIP flag. The field base holds whichever pay dialog is open,
 * so its callbacks can report results and dismiss it. A new background image goes from the camera
 * or the album to ClipPictureActivity through onActivityResult, then to uploadPhoto, which sends
 * the cropped file with the user's token and device parameters.
 */
package com.obnovan.qubo.activity.rank;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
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
import com.obnovan.qubo.activity.video.wrap.UploadVideoImageUtil;
import com.obnovan.qubo.base.loopj.RequestProgressDialogWrap;
import com.obnovan.qubo.dialogs.DialogPictureSelectFrom;
import com.obnovan.qubo.dialogs.UploadVideoImageBaseUtil;
import com.obnovan.qubo.utils.BroadCastUtil;
import com.obnovan.qubo.utils.GoUserHomePageUtil;
import com.obnovan.qubo.utils.PublicUtils;
import com.obnovan.qubo.utils.pay.PayUtils;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayBase;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayProp;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayVip;
import com.obnovan.qubo.utils.pay.wrap.PaystateInterfaceImpl;
import com.obnovan.qubo.vo.UploadUserPhotoResultVo;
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
 * 领取排行榜特权
 * 
 */
public class GetRankActivity extends TopBarBaseActivity {
	/**
	 * The pay dialog currently on screen. toBuyProp and showPayVipDialog set it, their payResult
	 * callbacks pass it to PayUtils, and the success handlers dismiss it and set it back to null.
	 * Opening a second purchase replaces the reference.
	 */
	private DialogPayBase base;
	private TextView tv_go_home_page, tv_publish, tv_user_photo_frame, tv_user_chat_frame, tv_user_page_bg,
			tv_sign_page;
	/**
	 * Created on the first tap on the page-background perk, then reused for later taps.
	 */
	DialogPictureSelectFrom pictureSelectFromDialogWrap;
	// 选择图片的请求码
	public int REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS = 10;
	public int REQUEST_CODE_PICK_PHOTO_FROM_CAMERA = 11;
	/**
	 * The request code for the crop step. onActivityResult sends both pick codes on to
	 * ClipPictureActivity under this code, and only this code starts an upload.
	 */
	public int REQUEST_CODE_PICK_PHOTO_FINISH = 12;
	private ProgressDialog progressDialog;
	private UploadVideoImageUtil uploadVideoImageUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NoTopBar();
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.title)).setText("开通特权就上嗨榜!");
		back = (ImageButton) findViewById(R.id.btn_back);
		back.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				finish();
			}
		});
		initPerksView();
		// Each membership button sends a fixed item id to the VIP dialog: tv_member_12 sends "3",
		// tv_member_3 sends "2" and tv_member_1 sends "1".
		TextView tv_member_12 = (TextView) findViewById(R.id.tv_member_12);
		tv_member_12.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				PropVo vo = new PropVo();
				vo.setItemid("3");
				showPayVipDialog(vo);
			}
		});
		TextView tv_member_3 = (TextView) findViewById(R.id.tv_member_3);
		tv_member_3.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				PropVo vo = new PropVo();
				vo.setItemid("2");
				showPayVipDialog(vo);
			}
		});
		TextView tv_member_1 = (TextView) findViewById(R.id.tv_member_1);
		tv_member_1.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				PropVo vo = new PropVo();
				vo.setItemid("1");
				showPayVipDialog(vo);
			}
		});
		initProView();
	}

	private void initPerksView() {
		tv_go_home_page = (TextView) findViewById(R.id.tv_go_home_page);
		tv_publish = (TextView) findViewById(R.id.tv_publish);
		tv_user_photo_frame = (TextView) findViewById(R.id.tv_user_photo_frame);
		tv_user_chat_frame = (TextView) findViewById(R.id.tv_user_chat_frame);
		tv_user_page_bg = (TextView) findViewById(R.id.tv_user_page_bg);
		tv_sign_page = (TextView) findViewById(R.id.tv_sign_page);
		// VIP means exactly the string "1", so null or any other stored value takes the non-VIP
		// branch. INVISIBLE hides the perk buttons but keeps their space in the layout. Listeners
		// for the frame and background perks are attached only in the VIP branch. This check runs
		// only from onCreate, so a purchase on this screen does not reveal the perks until the
		// screen is opened again.
		if ("1".equals(getUserInfoUtil().getSpUserVip())) {
			tv_go_home_page.setVisibility(View.VISIBLE);
			tv_publish.setVisibility(View.VISIBLE);
			tv_user_photo_frame.setVisibility(View.VISIBLE);
			tv_user_chat_frame.setVisibility(View.VISIBLE);
			tv_user_page_bg.setVisibility(View.VISIBLE);
			tv_sign_page.setVisibility(View.VISIBLE);
			initPayEnvent();
		} else {
			tv_go_home_page.setVisibility(View.INVISIBLE);
			tv_publish.setVisibility(View.INVISIBLE);
			tv_user_photo_frame.setVisibility(View.INVISIBLE);
			tv_user_chat_frame.setVisibility(View.INVISIBLE);
			tv_user_page_bg.setVisibility(View.INVISIBLE);
			tv_sign_page.setVisibility(View.INVISIBLE);
		}
		// Runs for both branches. For non-VIP users these three buttons get listeners but stay
		// invisible.
		initOtherEnvent();
	}

	private void initOtherEnvent() {
		tv_go_home_page.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				// Opens the user's own home page, using the id, star value and VIP flag from
				// stored user info.
				GoUserHomePageUtil.goUserHomePage(GetRankActivity.this, getUserInfoUtil().getSpUserId(),
						getUserInfoUtil().getSpUserStar(), getUserInfoUtil().getSpUserVip());
			}
		});
		tv_publish.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				PublicUtils.publishActive(GetRankActivity.this, getUserInfoUtil());
			}
		});
		tv_sign_page.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				startActivity(new Intent(GetRankActivity.this, UserRankInsigniaActivity.class));
			}
		});
	}

	private void initPayEnvent() {

		tv_user_photo_frame.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				startActivity(new Intent(GetRankActivity.this, EditUserHeadFrameActivity.class));
			}
		});
		tv_user_chat_frame.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				startActivity(new Intent(GetRankActivity.this, EditUserChatFrameActivity.class));
			}
		});
		tv_user_page_bg.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				if (pictureSelectFromDialogWrap == null) {
					pictureSelectFromDialogWrap = new DialogPictureSelectFrom(GetRankActivity.this,
							new DialogPictureSelectFrom.PictureSelectFromDelegate() {

								@Override
								public void pickPictureFromdTake() {
									// The camera writes its photo into this temp file through
									// EXTRA_OUTPUT. The file is created first, and an IOException
									// from that step is ignored, so the camera is started either
									// way.
									File newfile = new File(QuboApplication.getInstance().getQuboLocalStorageUtil()
											.getUploadUserPhotoTempFilePath());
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

									try {
										// If no gallery app can handle ACTION_PICK,
										// startActivityForResult throws. The catch turns that into
										// a toast.
										Intent intent = new Intent(Intent.ACTION_PICK, null);
										intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
										startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS);
									} catch (Exception e) {
										e.printStackTrace();
										Toast.makeText(GetRankActivity.this, "手机上未安装图库", Toast.LENGTH_SHORT).show();
									}

								}

								@Override
								public void openQuboVip() {

								}
							});
				}
				// The same dialog instance is shown again on each tap, with the background-picture
				// title text.
				pictureSelectFromDialogWrap.showDialog(getResources().getString(R.string.picture_select_bg));
			}
		});
	}

	public void initProView() {
		RelativeLayout rl_four_1 = (RelativeLayout) findViewById(R.id.rl_four_1);
		rl_four_1.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// The prop rows map to item ids out of order: rl_four_1 sends "4", rl_four_2 sends
				// "6" and rl_four_3 sends "5".
				PropVo vo = new PropVo();
				vo.setItemid("4");
				toBuyProp(vo);
			}
		});
		RelativeLayout rl_four_2 = (RelativeLayout) findViewById(R.id.rl_four_2);
		rl_four_2.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				PropVo vo = new PropVo();
				vo.setItemid("6");
				toBuyProp(vo);
			}
		});
		RelativeLayout rl_four_3 = (RelativeLayout) findViewById(R.id.rl_four_3);
		rl_four_3.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				PropVo vo = new PropVo();
				vo.setItemid("5");
				toBuyProp(vo);
			}
		});
	}

	private void toBuyProp(PropVo vo) {
		// Prop purchases pass null where the VIP dialog passes a UserVo. On success the dialog is
		// closed through paySuccessPropRefresh. payResult passes base with flag 0, where the VIP
		// path passes 1.
		base = new DialogPayProp(null, vo, this, new PaystateInterfaceImpl() {
			@Override
			public void succeed(PayVo payVo) {
				paySuccessPropRefresh();
			}

			@Override
			public void payResult() {
				PayUtils.showPayResults(GetRankActivity.this, base, 0);
			}
		});
		base.showDialog();
	}

	/**
	 * Dismisses and clears the dialog, shows success tip type 1 and asks the user's own screens to
	 * refresh. The stored VIP flag is left unchanged.
	 */
	private void paySuccessPropRefresh() {
		if (base != null) {
			base.dialogDismiss();
			base = null;
		}
		PayUtils.showTipsPaySuccess(this, 1);
		BroadCastUtil.sendBroadCastForUpdateSelfUI(this);
	}

	private void showPayVipDialog(PropVo vo) {
		// The VIP dialog gets the current user's id and nickname from stored user info.
		UserVo userVo = new UserVo();
		userVo.setUserid(getUserInfoUtil().getSpUserId());
		userVo.setNickname(getUserInfoUtil().getSpUserName());
		base = new DialogPayVip(userVo, vo, this, new PaystateInterfaceImpl() {

			@Override
			public void succeed(PayVo payVo) {
				paySuccessVipRefresh();
			}

			@Override
			public void payResult() {
				PayUtils.showPayResults(GetRankActivity.this, base, 1);
			}
		});
		base.showDialog();
	}

	private void paySuccessVipRefresh() {
		// The stored flag is set to "1" before the broadcasts go out, so any receiver that reads
		// stored user info already sees the new VIP state.
		getUserInfoUtil().setSpUserVip("1");
		if (base != null) {
			base.dialogDismiss();
			base = null;
		}
		PayUtils.showTipsPaySuccess(this, 0);
		BroadCastUtil.sendBroadCastForUpdateMain(this);
		BroadCastUtil.sendBroadCastForUpdateSelfUI(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_get_rank;
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Album result: the chosen content Uri is turned into a file path and passed to the
		// cropper. Camera result: only the save path is passed, because the photo is already in
		// the temp file. Crop result: the cropped file is uploaded. Results other than RESULT_OK
		// are ignored.
		if (requestCode == REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS) {
			if (resultCode == RESULT_OK) {
				try {
					// Any exception here falls to the toast, for example a null data Intent, a
					// null cursor or a missing DATA column. In that case no crop is started.
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(uri, proj, // Which
							// columns
							// to
							// return
							null, // WHERE clause; which rows to return (all
									// rows)
							null, // WHERE clause selection arguments (none)
							null); // Order-by clause (default order)
					int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// Only the first row is read. A pick Uri identifies a single image.
					cursor.moveToFirst();
					String img_path = cursor.getString(actual_image_column_index);
					cursor.close();
					Intent i = new Intent();
					i.putExtra("img_path", img_path);
					i.putExtra("save_image_path", QuboApplication.getInstance().getQuboLocalStorageUtil()
							.getUploadUserPhotoHandledFilePath());
					i.setClass(GetRankActivity.this, ClipPictureActivity.class);
					startActivityForResult(i, REQUEST_CODE_PICK_PHOTO_FINISH);
				} catch (Exception e) {
					Toast.makeText(GetRankActivity.this, getString(R.string.upload_user_photo_choose_pic),
							Toast.LENGTH_SHORT).show();

				}
			}

		} else if (requestCode == REQUEST_CODE_PICK_PHOTO_FROM_CAMERA) {
			if (resultCode == RESULT_OK) {
				Intent i = new Intent();
				i.putExtra("save_image_path",
						QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoHandledFilePath());
				i.setClass(GetRankActivity.this, ClipPictureActivity.class);
				startActivityForResult(i, REQUEST_CODE_PICK_PHOTO_FINISH);
			}

		} else if (requestCode == REQUEST_CODE_PICK_PHOTO_FINISH) {
			if (resultCode == RESULT_OK) {
				// The cropper was told to save here through save_image_path, so this is the file
				// it produced.
				String path = QuboApplication.getInstance().getQuboLocalStorageUtil()
						.getUploadUserPhotoHandledFilePath();
				uploadPhoto(path);
			}
		}
	}

	private void uploadPhoto(String imgath) {
		// The progress dialog is closed in uploadPhotoFinish, and also in the success branch, so
		// dismiss can be called twice.
		progressDialog = RequestProgressDialogWrap.createProgressDialog(GetRankActivity.this, "正在上传个性封面", false);
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
		uploadVideoImageUtil = new UploadVideoImageUtil(GetRankActivity.this,
				new UploadVideoImageBaseUtil.UploadVideoUtilDelegate() {

			@Override
			public void uploadPhotoSuccess(UploadUserPhotoResultVo result) {
				// Success needs both result "1" and a non-empty URL. Only then is the new
				// page-photo URL stored and the user's own screens told to refresh. Any other
				// response goes to uploadFailed, which shows a retry toast.
				if ("1".equals(result.getResult()) && !StringUtil.isEmpty(result.getUrl())) {
					LogApp.i("logqubo", "上传成功");
					Toast.makeText(GetRankActivity.this, "修改个性封面成功", Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
					getUserInfoUtil().setSpUserPagePhotoUrl(result.getUrl());
					BroadCastUtil.sendBroadCastForUpdateSelfUI(GetRankActivity.this);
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
				Toast.makeText(GetRankActivity.this, "修改个性封面失败,请重试", Toast.LENGTH_SHORT).show();
				LogApp.i("logqubo", "uploadFailed");
			}
		});
		final String token = getUserInfoUtil().getSpUserToken();
		// Request parameters: the session token, channel code, the fixed method "pagephoto", app
		// version name, IMEI and the network type converted to text.
		final HashMap<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("token", token);
		urlParams.put("src", ChannelCode.getChannelCode(GetRankActivity.this));
		urlParams.put("method", "pagephoto");
		urlParams.put("version", StringUtil.getVersionName(GetRankActivity.this));
		urlParams.put("imei", DeviceInfoUtil.getIMEI(GetRankActivity.this));
		urlParams.put("network", DeviceInfoUtil.getNetType(GetRankActivity.this) + "");
		// The Handler is created on the main thread inside an activity callback, so the upload
		// call runs on a later pass of the main looper, after the progress dialog has been shown.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				uploadVideoImageUtil.uploadUserPhoto(urlParams, QuboApplication.getInstance()
						.getQuboLocalStorageUtil().getUploadUserPhotoHandledFilePath());
			}
		});

	}
}
