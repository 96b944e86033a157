/*
 * Settings screen that clears a cache folder and shows its size, turns chat-notification push on
 * or off, sends the user to password change or login, opens the user agreement, and gates
 * chat-frame editing behind VIP, offering a VIP purchase otherwise. Notification state is read
 * from preferences in initData and then replaced by the server query F00.24 sent from onCreate.
 * The switch changes only the local isOpen field. On leaving (back key, swipe or top-bar back) or
 * on logout, F00.23 is submitted first, but only when isOpen differs from the stored preference.
 * As the picture-select delegate, it runs camera or album, then the clip screen, then uploads the
 * cover photo.
 */
package com.obnovan.qubo.activity.config;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.ChannelCode;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.TopBarBaseActivity;
import com.obnovan.qubo.activity.config.chatframe.EditUserChatFrameActivity;
import com.obnovan.qubo.activity.userguide.UserLoginActivity;
import com.obnovan.qubo.activity.video.wrap.UploadVideoImageUtil;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.base.loopj.RequestProgressDialogWrap;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.dialogs.DialogPictureSelectFrom;
import com.obnovan.qubo.dialogs.UploadVideoImageBaseUtil;
import com.obnovan.qubo.utils.BroadCastUtil;
import com.obnovan.qubo.utils.pay.PayUtils;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayBase;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayVip;
import com.obnovan.qubo.utils.pay.wrap.PaystateInterfaceImpl;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.utils.softupdate.FileUtil;
import com.obnovan.qubo.utils.user.UserLoginInfoSaveUtil;
import com.obnovan.qubo.vo.UploadUserPhotoResultVo;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.msg_vo.MsgNotificationSetBody;
import com.obnovan.qubo.vo.msg_vo.MsgNotificationSetVo;
import com.obnovan.qubo.vo.pay_vo.PayVo;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.widget.SoftUpdateView;
import com.obnovan.qubo.widget.clip.ClipPictureActivity;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;
import com.obnovan.utils.ProjectSettingInfoPreUtl;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/** 此activity为页面提供清理缓存 用户协议 消息通知开关 退出登录等功能
 * 
 */
public class ConfigActivity extends TopBarBaseActivity implements DialogPictureSelectFrom.PictureSelectFromDelegate {
	/**
	 * Reassigned on every getItemView call, so after initItemView it refers to the last item,
	 * config_item_chat_frame.
	 */
	private View itemView;

	/**
	 * Filled in initData and read by index alongside itemIds.
	 */
	private String[] itemNames;

	private TextView caches_text;

	private SoftUpdateView process;
	
	private Button confirmBtn;
	
	private ProgressDialog progressDialog;
	/**
	 * Written by the worker thread in getSize and read on the main thread when the handler gets
	 * message 2.
	 */
	private String cacheFileSizeString;

	private UploadVideoImageUtil uploadVideoImageUtil;
	
	/**
	 * These three request codes mark the steps of the photo flow: album pick, camera capture, and
	 * the clip screen's result.
	 */
	public int REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS = 10;
	public int REQUEST_CODE_PICK_PHOTO_FROM_CAMERA = 11;
	public int REQUEST_CODE_PICK_PHOTO_FINISH = 12;
	
	private int itemIds[] = { R.id.item_clear,R.id.config_set_password ,
			R.id.item_user_protocal, R.id.item_follow_star, R.id.config_item_chat_frame };

	/**
	 * Cache folder that item_clear empties and getSize measures.
	 */
	private String filePath = Environment.getExternalStorageDirectory() + "/Qubo/temp";
	/**
	 * Defaults for the quiet period, replaced in initData and again by the server reply; sent as
	 * btime and etime.
	 */
	int noMsgBeginTime = 24;
	int noMsgEndTime = 8;
	/**
	 * Working copy of the push switch; closeLogic and the logout dialog compare it with the stored
	 * preference to decide whether a submit is needed.
	 */
	boolean isOpen = true;
	private String ruleurl;
	private static final int REQUESET_FOR_UPDATE_USER_HEAD_FARME = 222;
	/**
	 * Its result only triggers a refresh of the chat-frame label.
	 */
	private static final int REQUEST_FOR_CHAT_FARME = 333;
	private ProjectSettingInfoPreUtl projectInfoUtil;
	DialogPictureSelectFrom pictureSelectFromDialogWrap;
	ImageView follow_switch;
	private TextView noMsgTime;
	View config_set_password;
	View quitView;
	/**
	 * Used by the chat-frame purchase; dialogPayBase belongs to openQuboVip, so each payResult
	 * callback reports on its own dialog.
	 */
	private DialogPayBase mDialogPayBase;
	private DialogPayBase dialogPayBase;
	private TextView item_chat_frame_state;
	private TextView item_head_back_state;
	/**
	 * -1 means no frame or an unparsable stored value; otherwise an index into
	 * ConfigConstants.mChatName.
	 */
	private int mCurChatFrame = -1;
	/**
	 * Debounce flag shared by all rows built in getItemView.
	 */
	boolean isClickAble = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setOpenUm(false);
		super.onCreate(savedInstanceState);
		
		initData();
		initItemView();
		getSize();

		// The top-bar back button goes through closeLogic too, so a changed switch is still
		// submitted.
		back.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				closeLogic();
			}
		});
		// Asynchronous; its reply overwrites isOpen and the quiet hours, and a failed reply closes
		// the screen.
		queryNotifySet();
		
	}
	
	/**
	 * Example: the stored value is true and the user toggles once, so isOpen is false and push "0"
	 * is posted. Toggling twice makes the values equal again, so no request is sent. finish() runs
	 * right after the request is posted, without waiting for its callback.
	 */
	public void closeLogic() {
		if (isOpen != projectInfoUtil.isSpChatNotificationOpen()) {
			submitNotifySet(0);
		}
		finish();
	}
	
	@Override
	public void onBackPressed() {
		closeLogic();
	}
	
	@Override
	public void onSwipeBackFinishingLogic() {
		closeLogic();
	}
	
	/**
	 * Relabels the password row and shows the logout row only when a mobile number is bound; the
	 * null checks cover calls made before the views are found.
	 */
	private void updateBindState() {
		if (UserInfoPreUtil.isBindMobile(this)) {
			if (config_set_password != null) {
				((TextView)config_set_password.findViewById(R.id.item_name)).setText("修改密码");
			}
			if (quitView != null) {
				quitView.setVisibility(View.VISIBLE);
			}
		} else {
			if (config_set_password != null) {
				((TextView)config_set_password.findViewById(R.id.item_name)).setText("登录/注册");
			}
			if (quitView != null) {
				quitView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Reparses the stored frame on every refresh. A VIP value of "0" shows the privilege text.
	 * Otherwise, with mChatName of length 4, a stored "2" shows mChatName[2], while "7" or "abc"
	 * leaves the label blank.
	 */
	private void updateChatFrameState() {
		try {
			mCurChatFrame = Integer.parseInt(getUserInfoUtil().getSpChatFrame());
		} catch (Exception e) {
			mCurChatFrame = -1;
		}
		if (item_chat_frame_state != null) {
			if ("0".equals(getUserInfoUtil().getSpUserVip())) {
				item_chat_frame_state.setText("趣播会员特权");
			} else {
				if (mCurChatFrame >= 0 && mCurChatFrame < ConfigConstants.mChatName.length) {
					item_chat_frame_state.setText(ConfigConstants.mChatName[mCurChatFrame]);
				} else {
					item_chat_frame_state.setText("");
				}
			}
		}
	}
	
	private void updateHeadBackFrameState() {
		if (item_head_back_state != null ) {
			if ("0".equals(getUserInfoUtil().getSpUserVip())) {
				item_head_back_state.setText("趣播会员特权");
			} else {
				item_head_back_state.setText("个性化修改");
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_config_layout;
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	protected String getViewTitle() {
		return getResources().getString(R.string.activity_config_view_title);
	}

	/**
	 * Reads the notification settings and the current chat frame from preferences; the values stay
	 * in use until the server reply arrives.
	 */
	private void initData() {
		itemNames = getResources().getStringArray(R.array.activity_config_names);
		projectInfoUtil = ProjectSettingInfoPreUtl.getInstance(this);
		noMsgBeginTime = projectInfoUtil.getSpNoNotificationBeginTime();
		noMsgEndTime = projectInfoUtil.getSpNoNotificationEndTime();
		isOpen = projectInfoUtil.isSpChatNotificationOpen();
		try {
			mCurChatFrame = Integer.parseInt(getUserInfoUtil().getSpChatFrame());
		} catch (Exception e) {
			mCurChatFrame = -1;
		}
	}

	/**
	 * A click runs clickEvent only while isClickAble is true, and each click, ignored or not,
	 * schedules a re-enable 1000 ms later. Example: a click at 0 ms runs, one at 500 ms is
	 * dropped, and one at 1100 ms runs because the first re-enable has fired.
	 */
	private View getItemView(final int itemid, String itemName) {
		itemView = findViewById(itemid);
		TextView nameView = (TextView) itemView.findViewById(R.id.item_name);
		nameView.setText(itemName);

		itemView.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				if (isClickAble) {
					isClickAble = false;
					clickEvent(itemid);
				}
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						isClickAble = true;
					}
				}, 1000);
			}
		});

		return itemView;
	}

	private void initItemView() {
		// itemIds and the activity_config_names array are matched by index, so the array must hold
		// at least five names in this order.
		for (int i = 0; i < itemIds.length; i++) {
			getItemView(itemIds[i], itemNames[i]);
		}
		caches_text = (TextView) findViewById(R.id.tv_temp);
		follow_switch = (ImageView) findViewById(R.id.follow_switch);
		item_chat_frame_state = (TextView) findViewById(R.id.item_chat_frame_state);
		item_head_back_state = (TextView) findViewById(R.id.item_head_back_state);
		config_set_password = findViewById(R.id.config_set_password);
		// The logout row is not in itemIds, so it gets its own listener without the 1 s flag.
		quitView = findViewById(R.id.config_quit_item);
		quitView.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View arg0) {
				clickEvent(R.id.config_quit_item);
			}
		});
		// Draws the switch from the preference value; it is redrawn when the server reply arrives.
		updateNumer();
		
	}

	/**
	 * Only redraws the switch image; nothing is saved or sent here.
	 */
	private void updateNumer() {

		if (isOpen) {
			follow_switch.setImageResource(R.drawable.switch_open);
		} else {
			follow_switch.setImageResource(R.drawable.switch_close);
		}
	}

	/**
	 * 获取该App的消息提示设置
	 */
	private void queryNotifySet() {
		// F00.24 is sent with no body and its reply is handled by
		// QueryNotifyRequestWrapDelegateAImpl.
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this, "F00.24", null, R.string.progress_dialog_tip_type6,
				new QueryNotifyRequestWrapDelegateAImpl());
		commonRequestWrap.postCommonRequest();
	}

	/**
	 * 提交该App的消息提示设置
	 * 
	 * @param subMitType
	 *            0表示点击屏幕左上角的返回按钮 1表示用户点击了退出登录
	 */
	private void submitNotifySet(final int subMitType) {
		// Example: a closed switch with hours 24 and 8 sends push "0", btime "24", etime "8".
		// Success and server-side failure are handled alike: type 0 finishes and type 1 logs out.
		String push = "1";
		
		if (!isOpen) {
			push = "0";
		}

		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("push", push);
		bodyMap.put("btime", String.valueOf(noMsgBeginTime));
		bodyMap.put("etime", String.valueOf(noMsgEndTime));
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this, "F00.23", bodyMap, R.string.progress_dialog_tip_type2,
				new CommonRequestWrapDelegateAbstractImpl() {

					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						if (subMitType == 0) {
							finish();
						} else {
							logout();
						}
					}

					@Override
					public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
						super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
						if (subMitType == 0) {
							finish();
						} else {
							logout();
						}
					}

					// A network failure is handled like the other results: subMitType 1 still logs out.
					@Override
					public void requestServerFailure(Context cxt) {
						super.requestServerFailure(cxt);
						if (subMitType == 0) {
							finish();
						} else {
							logout();
						}
					}

				});
		commonRequestWrap.postCommonRequest();
	}
	
	/**
	 * Dismisses the purchase dialog, refreshes both VIP-dependent labels and tells the main screen
	 * to update.
	 */
	private void updateWhenBuyVipSucessed () {
		if (mDialogPayBase != null) {
			mDialogPayBase.dialogDismiss();
		}
		updateChatFrameState();
		updateHeadBackFrameState();
		BroadCastUtil.sendBroadCastForUpdateMain(ConfigActivity.this);
	}

	/**
	 * 消息请求结果处理
	 * 
	 */
	private class QueryNotifyRequestWrapDelegateAImpl extends CommonRequestWrapDelegateAbstractImpl {

		@Override
		public void requestSuccess(CommonResultBody resultBody) {
			// The cast requires the F00.24 request to produce a MsgNotificationSetBody; a null
			// body leaves every field unchanged.
			MsgNotificationSetVo mnsv = ((MsgNotificationSetBody) resultBody).getBody();
			if (mnsv != null) {
				String pushopen = mnsv.getPush();
				String msgBTime = mnsv.getBtime();
				String msgETime = mnsv.getEtime();
				ruleurl = mnsv.getRuleurl();
				// Any push value other than "0", including null, counts as on.
				if ("0".equals(pushopen)) {
					isOpen = false;
				} else {
					isOpen = true;
				}
				// A time that does not parse keeps the previous value instead of failing the whole
				// reply.
				try {
					noMsgBeginTime = Integer.parseInt(msgBTime);
				} catch (Exception e) {
				}
				try {
					noMsgEndTime = Integer.parseInt(msgETime);
				} catch (Exception e) {
				}
				projectInfoUtil.setSpChatNotificationOpen(isOpen);
				projectInfoUtil.setSpNoNotificationBeginTime(noMsgBeginTime);
				projectInfoUtil.setSpNoNotificationEndTime(noMsgEndTime);
				updateNumer();
			}
		}

		@Override
		public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
			super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
			// Without the server's settings the screen closes rather than showing stale values.
			finish();
		}

		@Override
		public void requestServerFailure(Context cxt) {
			super.requestServerFailure(cxt);
			finish();
		}

	}

	/**
	 * The UserVo is built on every click but is only used by the VIP purchase dialog.
	 */
	protected void clickEvent(final int itemid) {

		UserVo userVo = new UserVo();
		userVo.setUserid(getUserInfoUtil().getSpUserId()); // 用户id
		userVo.setNickname(getUserInfoUtil().getSpUserName()); // 用户昵称
		switch (itemid) {

			case R.id.item_clear:
				// Deletion runs on the main thread. getSize then measures again on a worker
				// thread, so the size label may update after the toast appears.
				FileUtil.deleteFolderFile(filePath, false);
				getSize();
				Toast.makeText(this, "缓存数据已清理", Toast.LENGTH_SHORT).show();
				break;
			
			case R.id.config_set_password:
				// The row name set in updateBindState matches this branch: bound users change
				// their password, others go to login.
				if (UserInfoPreUtil.isBindMobile(this)) {
					Intent intent = new Intent(this, UserUpdatePasswordActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, UserLoginActivity.class);
					intent.putExtra("ENTERTYPE", 1);
					intent.putExtra("REGTITLETYPE", 0);
					intent.putExtra("ENTERTYPE", 1);
					startActivity(intent);
				}
				break;

			case R.id.item_user_protocal:
				startActivity(new Intent(this, UserAgreementActivity.class));
				break;
	
			case R.id.item_follow_star:
				// The change is only local; it is sent when the screen closes or when the user
				// logs out.
				isOpen = (isOpen) ? false : true;
				updateNumer();
				break;
			case R.id.config_quit_item:
				alertLogoutDialog();
				break;
			case R.id.config_item_chat_frame:
				// A VIP value of "0" opens the purchase for item "2". On success the value is set
				// to "1" locally before the labels are refreshed.
				if ("0".equals(getUserInfoUtil().getSpUserVip())) {
					PropVo vo = new PropVo();
					vo.setItemid("2");
					mDialogPayBase = new DialogPayVip(userVo, vo, ConfigActivity.this, new PaystateInterfaceImpl() {
						
						@Override
						public void succeed(PayVo payVo) {
							getUserInfoUtil().setSpUserVip("1");
							updateWhenBuyVipSucessed();
						}

						@Override
						public void payResult() {
							PayUtils.showPayResults(ConfigActivity.this, mDialogPayBase,1);
						}
					});
					mDialogPayBase.showDialog();
				} else {
					Intent chatFrameIntent = new Intent(this, EditUserChatFrameActivity.class);
					startActivityForResult(chatFrameIntent, REQUEST_FOR_CHAT_FARME);
				}
				
				break;
			default:
				break;
		}
	}
	
	/**
	 * Clears the stored login, closes the app's activities through exit(), then opens login. The
	 * second ENTERTYPE put replaces the first, so the login screen receives 0.
	 */
	public void logout() {
		
		UserLoginInfoSaveUtil.clearUserLoginInfo(getUserInfoUtil(), this);
		// 将自己启动的Activity退出
		QuboApplication.getInstance().exit();
		Intent intent = new Intent();
		intent.putExtra("REGTITLETYPE", 0);
		intent.putExtra("ENTERTYPE", 1);
		intent.putExtra("ENTERTYPE", 0);
		intent.setClass(this, UserLoginActivity.class);
		startActivity(intent);
		finish();
	}
	
	
	/**
	 * The isFinishing check keeps the dialog from being shown on a closing activity. Confirming
	 * with a changed switch submits with type 1, and logout then runs from that request's
	 * callback.
	 */
	private void alertLogoutDialog() {
		if (!isFinishing()) {
			CustomDialog.showAlignCenterDoubleDialog(ConfigActivity.this, getResources().getString(R.string.activity_shake_setting_logout_dialog_msg),
					getResources().getString(R.string.ensure), getResources().getString(R.string.cancel), new CustomDialog.CustomDialogDouble() {

						@Override
						public void rightButtonClicked() {
							if (isOpen != projectInfoUtil.isSpChatNotificationOpen()) {
								submitNotifySet(1);
							} else {
								logout();
							}
						}

						@Override
						public void leftButtonClicked() {
						}
					});

		}
	}

	/**
	 * 显示缓存文件的Size
	 */
	public void getSize() {
		// The folder is measured on a worker thread and the result goes to the UI through message
		// 2. An exception only prints its stack trace and leaves the label unchanged.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					File path = new File(filePath);
					
					cacheFileSizeString = FileUtil.FormetFileSize(FileUtil.getFileSize(path));
					handler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Progress values for parts 0 to 2 of a file, summed into count.
	 */
	int count = 0;
	int count2 = 0;
	int count3 = 0;
	int count1 = 0;

	/**
	 * Created as a field on the main thread, so handleMessage runs on the main thread and may
	 * touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {

				// Example: steps 100, 200 and 50 for parts 0, 1 and 2 give count 350; once count
				// reaches fileLength the install call runs.
				int i = msg.getData().getInt("index");
				int len = msg.getData().getInt("step");
				int fileLength = msg.getData().getInt("fileLength");
				if (process != null) {
					process.setVisibility(View.VISIBLE);
					process.setMax(fileLength);
					if (i == 0) {
						count1 = len;
					}
					if (i == 1) {
						count2 = len;
					}
					if (i == 2) {
						count3 = len;
					}
					count = count1 + count2 + count3;
					process.setProgress(count);
				}
				if (count >= fileLength) {
					/* 安装功能 */
					FileUtil.installFuction(getApplicationContext(), confirmBtn);
				}

			} else if (msg.what == 2) {
				// The view is looked up again if needed, and an empty size string leaves the
				// previous text in place.
				if (caches_text == null) {
					caches_text = (TextView) findViewById(R.id.tv_temp);
				}
				if (caches_text != null && !TextUtils.isEmpty(cacheFileSizeString)) {
					caches_text.setText(cacheFileSizeString);
				}
				
			}

		}

	};
	
	/**
	 * Login, binding and VIP status can change in other screens, so the three labels are refreshed
	 * each time the screen returns.
	 */
	public void onResume() {
		super.onResume();
		updateBindState();
		updateChatFrameState();
		updateHeadBackFrameState();
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (follow_switch != null) {
			follow_switch.destroyDrawingCache();
			follow_switch = null;
		}
		if (caches_text != null) {
			caches_text = null;
		}
		if (noMsgTime != null) {
			noMsgTime = null;
		}
		if (item_chat_frame_state != null) {
			item_chat_frame_state = null;
		}
		if (item_head_back_state != null) {
			item_head_back_state = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * 上传个性封面
	 * @param imgath
	 */
	private void uploadPhoto(String imgath) {
		
		// The progress dialog is dismissed in uploadPhotoFinish and also on a successful result.
		progressDialog = RequestProgressDialogWrap.createProgressDialog(this, "正在上传个性封面", 
				false);
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
		uploadVideoImageUtil = new UploadVideoImageUtil(this, 
				new 	UploadVideoImageBaseUtil.UploadVideoUtilDelegate() {
					
					@Override
					public void uploadPhotoSuccess(UploadUserPhotoResultVo result) {
						// Success requires result "1" and a non-empty URL. The URL is saved as the
						// page photo and the own-profile UI is notified; anything else is treated
						// as a failure.
						if ("1".equals(result.getResult()) && !StringUtil.isEmpty(result.getUrl())) {
							LogApp.i("logqubo", "上传成功");
							Toast.makeText(ConfigActivity.this, "修改个性封面成功", Toast.LENGTH_SHORT).show();
							progressDialog.dismiss();
							
							getUserInfoUtil().setSpUserPagePhotoUrl(result.getUrl());
							BroadCastUtil.sendBroadCastForUpdateSelfUI(ConfigActivity.this);
						} else {
							uploadFailed();
						}
						
					}
					
					@Override
					public void uploadPhotoStart() {
						
					}
					
					@Override
					public void uploadPhotoProgress(int progress,int totalLen) {
						LogApp.i("logqubo", progress + "/" +totalLen);
					}
					
					@Override
					public void uploadPhotoFinish() {
						progressDialog.dismiss();
						LogApp.i("logqubo", "uploadPhotoFinish");
					}
					
					@Override
					public void uploadFailed() {
						Toast.makeText(ConfigActivity.this , "修改个性封面失败,请重试" , Toast.LENGTH_SHORT).show();
						LogApp.i("logqubo", "uploadFailed");
					}
				});
	
		// Request parameters: the session token, channel, method "pagephoto", app version, device
		// id and network type.
		String token = getUserInfoUtil().getSpUserToken();
		final HashMap<String ,String > urlParams = new HashMap<String ,String >();
		urlParams.put("token", token);
		urlParams.put("src", ChannelCode.getChannelCode(this));
		urlParams.put("method", "pagephoto");
		urlParams.put("version", StringUtil.getVersionName(this));
		urlParams.put("imei", DeviceInfoUtil.getIMEI(this));
		urlParams.put("network", String.valueOf(DeviceInfoUtil.getNetType(this)));
		// Posting defers the upload to a later main-thread message. The file uploaded is always
		// the clipped output path.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				uploadVideoImageUtil.uploadUserPhoto(urlParams , QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoHandledFilePath());
			}
		});
	}

	@Override
	public void pickPictureFromdTake() {

		// Creates the temp file first and passes its Uri as EXTRA_OUTPUT, so the camera writes the
		// full image there. A failure to create it is ignored.
		File newfile = new File(QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoTempFilePath());
		try {
			newfile.createNewFile();
		} catch (IOException e) {}

		Uri outputFileUri = Uri.fromFile(newfile);

		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
		startActivityForResult(cameraIntent, REQUEST_CODE_PICK_PHOTO_FROM_CAMERA);
	}

	@Override
	public void pickPictureFromdAlbum() {
		// 应用其他相册
		try {
			Intent intent = null;
			intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "手机上未安装图库", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void openQuboVip() {
		// Unlike the chat-frame purchase, no UserVo is passed. Success sets VIP "1" and notifies
		// the main screen without refreshing the labels here.
		PropVo mPropVo = new PropVo();
		mPropVo.setItemid("2");
		dialogPayBase = new DialogPayVip(null, mPropVo, this, new PaystateInterfaceImpl() {
			
			@Override
			public void succeed(PayVo payVo) {
				getUserInfoUtil().setSpUserVip("1");
				BroadCastUtil.sendBroadCastForUpdateMain(ConfigActivity.this);
			}

			@Override
			public void payResult() {
				PayUtils.showPayResults(ConfigActivity.this, dialogPayBase,1);
			}
		});
		dialogPayBase.showDialog();
	}
	
	// 接收相册和相机返回结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS) {
			if (resultCode == RESULT_OK) {
			
				try {
					// A null intent, a null cursor or a missing DATA column throws here, and the
					// catch shows the choose-picture toast.
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = ConfigActivity.this.getContentResolver().query(uri, proj, null, null, null);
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
		} else if (requestCode == REQUEST_CODE_PICK_PHOTO_FROM_CAMERA) {
			if (resultCode == RESULT_OK) {
			
				// Only the save path is passed; no image path is given here, unlike the album
				// branch.
				Intent i = new Intent();
				i.putExtra("save_image_path", QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoHandledFilePath());
				i.setClass(this, ClipPictureActivity.class);
				startActivityForResult(i, REQUEST_CODE_PICK_PHOTO_FINISH);
			}
		} else if (requestCode == REQUEST_CODE_PICK_PHOTO_FINISH) {
			if (resultCode == RESULT_OK) {
				String path = QuboApplication.getInstance().getQuboLocalStorageUtil().getUploadUserPhotoHandledFilePath();
				uploadPhoto(path);
			}
		} else if (requestCode == REQUEST_FOR_CHAT_FARME) {
			updateChatFrameState();
		}
	}

	

}
