/*
 * Shows and edits the signed-in user's profile: nickname, sex, signature, a read-only reason line
 * and a chat-frame setting, all read from the shared user preferences. Nickname and sex are saved
 * through the base class's submitUserInfo. That happens from the next button, or from the save
 * prompt that onBackLogic shows when the values differ from the stored ones. Signature and chat
 * frame are edited in separate activities, and their labels are refreshed from preferences in
 * onActivityResult and onResume. A global layout listener on the root view watches the visible
 * frame height and switches the nickname's text alignment as the keyboard opens and closes.
 */
package com.obnovan.qubo.activity.config;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.config.chatframe.EditUserChatFrameActivity;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.dialogs.UserSexSelectDialogWrap;
import com.obnovan.qubo.utils.BroadCastUtil;
import com.obnovan.qubo.utils.ToastTools;
import com.obnovan.qubo.utils.keyboard.SoftInputUtils;
import com.obnovan.qubo.utils.pay.PayUtils;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayBase;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayVip;
import com.obnovan.qubo.utils.pay.wrap.PaystateInterfaceImpl;
import com.obnovan.qubo.vo.pay_vo.PayVo;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.utils.OnClickLimitListener;

public class EditUserInfoActivity extends EditUserInfoBaseActivity implements UserSexSelectDialogWrap.OnBottomPopupWindowDismiss {
	/**
	 * Request code for the signature editor; onActivityResult refreshes the signature only when
	 * that screen returns RESULT_OK.
	 */
	public static int ONRESULT_UPDATE_SIGNATURE = 0;
	/**
	 * Request code for the chat frame picker; when it returns, the label is refreshed whatever the
	 * result code.
	 */
	private static final int REQUEST_FOR_CHAT_FARME = 0x14D;

	private ImageButton backBtn;
	private TextView titleView;
	ImageButton backNext;
	private boolean isSelf = true;

	private View rootview;
	/**
	 * Last measured gap between the root view's height and the visible frame bottom, kept so a
	 * shrinking gap can be detected on the next layout pass.
	 */
	int previousHeightDiffrence = 0;
	private View viewAll;

	private TextView chat_frame_name;

	/**
	 * Index into ConfigConstants.mChatName parsed from preferences; -1 when the stored value is
	 * not a number.
	 */
	private int mCurChatFrame = -1;

	/**
	 * Held so the VIP purchase callbacks can report results against, and dismiss, the dialog that
	 * started them.
	 */
	private DialogPayBase mDialogPayBase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setOpenUm(false);
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		setContentView(R.layout.act_edit_userinfo, true);
		hasNotifySex = getIntent().getBooleanExtra("hasNotifySex", false);
		initTitle(context.getString(R.string.activity_myselfpersonal_tittle_tx));

		// initView must run before checkKeyboardHeight, because it assigns rootview, which the
		// layout listener is attached to.
		initView();
		checkKeyboardHeight();
	}

	private void onBackLogic() {
		// Maps the sex label back to the stored code so it can be compared with preferences: the
		// woman label gives "1", the man label "2", and anything else, such as the placeholder,
		// "3".
		String sex;
		if (getSexString().equals(getString(R.string.user_sex_woman_tip))) {
			sex = "1";
		} else if (getSexString().equals(getString(R.string.user_sex_man_tip))) {
			sex = "2";
		} else {
			sex = "3";
		}

		// If nothing changed it leaves without asking. Otherwise a save prompt offers submitting,
		// which finishes on success, or discarding. The isFinishing check keeps the dialog off an
		// activity that is already closing.
		if (getUserNickName().equals(getUserInfoPreUtil().getSpUserName()) && sex.equals(getUserInfoPreUtil().getSpUserSex())) {
			setResult(RESULT_OK);
			finish();
		}else if (!isFinishing()) {
			CustomDialog.showAlignCenterDoubleDialog(this, getResources().getString(R.string.is_save), getResources().getString(R.string.dialog_text_ok), getResources().getString(R.string.dialog_text_no),
					new CustomDialog.CustomDialogDouble() {

						@Override
						public void rightButtonClicked() {

							submitUserInfo();
						}

						@Override
						public void leftButtonClicked() {

							setResult(RESULT_OK);
							finish();
						}
					});
		}
	}

	@Override
	public void onBackPressed() {
		// onBackLogic() finishes the activity itself, after the save prompt when something changed.
		onBackLogic();
	}

	/**
	 * 初始化标题
	 */
	private void initTitle(String titleText) {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(titleText);
		backBtn = (ImageButton) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				onBackLogic();
			}
		});

		backNext = (ImageButton) findViewById(R.id.btn_next);
		backNext.setVisibility(View.VISIBLE);
		backNext.setImageResource(R.drawable.top_bar_common_next);
		backNext.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				submitUserInfo();
			}
		});

	}

	public void checkKeyboardHeight() {
		rootview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				Rect r = new Rect();
				rootview.getWindowVisibleDisplayFrame(r);

				int screenHeight = rootview.getRootView().getHeight();
				// Gap between the full root view height and the bottom of the visible frame; it
				// grows by the keyboard's height while the keyboard is open.
				int heightDifference = screenHeight - r.bottom;

				// A drop of more than 50 px since the last pass is taken as the keyboard closing:
				// for example 800 to 0 gives 800, so the nickname returns to right alignment.
				if (previousHeightDiffrence - heightDifference > 50) {
					hideSoftKeyboard();
				}

				previousHeightDiffrence = heightDifference;
				// Gaps above 100 px are taken as an open keyboard and switch the nickname to left
				// alignment for editing.
				if (heightDifference > 100) {
					showSoftKeyboard(heightDifference);
				}
			}
		});
	}

	/**
	 * Only realigns the nickname to the right and puts the cursor at its end; it does not hide the
	 * keyboard itself.
	 */
	private void hideSoftKeyboard() {
		if (userNickName != null) {
			userNickName.setGravity(Gravity.RIGHT);
			userNickName.setSelection(userNickName.getText().toString().length());
		}
	}

	private void showSoftKeyboard(int height) {
		if (height > 100) {
			if (userNickName != null) {
				userNickName.setGravity(Gravity.LEFT);
				userNickName.setSelection(userNickName.getText().toString().length());
			}
		}
	}

	private void initView() {
		viewAll = findViewById(R.id.viewAll);

		rootview = findViewById(R.id.rootview);

		container = (LinearLayout) findViewById(R.id.container);
		container.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {

				// Tapping the surrounding container closes the keyboard and drops focus from the
				// nickname field.
				if (userNickName != null && userNickName.isFocused()) {
					SoftInputUtils.closeInput(EditUserInfoActivity.this, userNickName);
					userNickName.clearFocus();
				}
			}
		});

		userNickName = (EditText) findViewById(R.id.user_nick_name);

		userNickName.addTextChangedListener(new TextWatcher() {
			/**
			 * 编辑框的内容发生改变之前的回调方法
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			/**
			 * 编辑框的内容正在发生改变时的回调方法
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			/**
			 * 编辑框的内容改变以后的回调方法，去掉空白和表情
			 */
			@Override
			public void afterTextChanged(Editable s) {
				// setText re-enters this watcher; the nested pass checks the cleaned text and only
				// rewrites again if blanks or emoji remain. The cursor is moved to the end because
				// setText resets it.
				if (StringUtil.isContainBlank(userNickName.getText().toString())) {
					userNickName.setText(StringUtil.replaceBlank(userNickName.getText().toString()));
					userNickName.setSelection(userNickName.getText().toString().length());
				}
				if (StringUtil.isContainEmoji(EditUserInfoActivity.this, userNickName.getText().toString())) {
					userNickName.setText(StringUtil.replaceEmoji(userNickName.getText().toString()));
					userNickName.setSelection(userNickName.getText().toString().length());
				}
			}
		});

		// Filled after the watcher is attached, so a stored name containing blanks or emoji is
		// cleaned on display too.
		userNickName.setText(getUserInfoPreUtil().getSpUserName());
		tvUserSex = (TextView) findViewById(R.id.user_sex);

		image_next_2 = (ImageView) findViewById(R.id.image_next_2);

		// Sex was already set once: the arrow is hidden and a click only shows a toast.
		if (hasNotifySex) {
			image_next_2.setVisibility(View.INVISIBLE);
		}
		if (isSelf) {
			String sex = null;
			if ("1".equals(getUserInfoPreUtil().getSpUserSex())) {
				sex = getString(R.string.user_sex_woman_tip);
			} else if ("2".equals(getUserInfoPreUtil().getSpUserSex())) {
				sex = getString(R.string.user_sex_man_tip);
			} else {
				// An unrecognised stored code shows a placeholder, shows the arrow and clears
				// hasNotifySex so the picker can still be opened.
				sex = "点击设置";
				image_next_2.setVisibility(View.VISIBLE);
				hasNotifySex = false;
			}
			tvUserSex.setOnClickListener(new OnClickLimitListener() {
				@Override
				public void onClickLimit(View v) {
					if (hasNotifySex) {
						ToastTools.showToast(context, "不支持随意修改性别");
					} else {
						getUserSexSelectDialogWrap().showSelectDialog();
						getUserSexSelectDialogWrap().setOnBottomPopupWindowDismiss(EditUserInfoActivity.this);
						// viewAll is shown behind the picker and hidden again in onDismiss.
						viewAll.setVisibility(View.VISIBLE);
						hideKeyboard();
					}
				}
			});

			tvUserSex.setText(sex);
		}

		userSignature = (TextView) findViewById(R.id.user_signature);
		updateSignature();

		userSignature.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				startActivityForResult(new Intent(EditUserInfoActivity.this, EditSignatureActivity.class), ONRESULT_UPDATE_SIGNATURE);
			}
		});

		TextView user_reason = (TextView) findViewById(R.id.user_reason);
		RelativeLayout user_reason_type_layout = (RelativeLayout) findViewById(R.id.user_reason_type_layout);
		if (StringUtil.isEmpty(getUserInfoPreUtil().getSpUserSinaReason())) {
			user_reason_type_layout.setVisibility(View.GONE);
		} else {
			user_reason.setText(getUserInfoPreUtil().getSpUserSinaReason());
		}
		// The reason row is display only; it is hidden entirely when no reason is stored.
		user_reason_type_layout.setEnabled(false);

		RelativeLayout config_item_chat_frame = (RelativeLayout) findViewById(R.id.config_item_chat_frame);
		config_item_chat_frame.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {

				UserVo userVo = new UserVo();
				userVo.setUserid(getUserInfoPreUtil().getSpUserId());
				userVo.setNickname(getUserInfoPreUtil().getSpUserName());
				// Non-VIP users ("0") get a VIP purchase dialog instead of the picker; its success
				// callback stores VIP "1" and refreshes the label.
				if ("0".equals(getUserInfoPreUtil().getSpUserVip())) {
					PropVo vo = new PropVo();
					vo.setItemid("2");

					mDialogPayBase = new DialogPayVip(userVo, vo, EditUserInfoActivity.this, new PaystateInterfaceImpl() {

						@Override
						public void succeed(PayVo payVo) {
							getUserInfoPreUtil().setSpUserVip("1");
							updateWhenBuyVipSucessed();
						}

						@Override
						public void payResult() {
							PayUtils.showPayResults(EditUserInfoActivity.this, mDialogPayBase, 1);
						}
					});
					mDialogPayBase.showDialog();
				} else {
					startActivityForResult(new Intent(EditUserInfoActivity.this, EditUserChatFrameActivity.class), REQUEST_FOR_CHAT_FARME);
				}
			}
		});

		chat_frame_name = (TextView) findViewById(R.id.chat_frame_name);
	}

	/**
	 * Closes the purchase dialog, relabels the chat frame now that VIP is set, and broadcasts so
	 * the main screen can update.
	 */
	private void updateWhenBuyVipSucessed() {
		if (mDialogPayBase != null) {
			mDialogPayBase.dialogDismiss();
		}

		updateChatFrameState();
		BroadCastUtil.sendBroadCastForUpdateMain(this);
	}

	/**
	 * Non-VIP users see a membership label. VIP users see the frame name at the stored index, or
	 * an empty label when the index is out of range. For example, stored "2" with a five-entry
	 * mChatName shows mChatName[2], while a non-numeric value becomes -1 and shows nothing.
	 */
	private void updateChatFrameState() {
		try {
			mCurChatFrame = Integer.parseInt(getUserInfoPreUtil().getSpChatFrame());
		} catch (Exception e) {
			mCurChatFrame = -1;
		}
		if (chat_frame_name != null) {
			if ("0".equals(getUserInfoPreUtil().getSpUserVip())) {
				chat_frame_name.setText("趣播会员特权");
			} else if (mCurChatFrame < 0 || mCurChatFrame >= ConfigConstants.mChatName.length) {
				chat_frame_name.setText("");
			} else {
				chat_frame_name.setText(ConfigConstants.mChatName[mCurChatFrame]);
			}
		}
	}

	private void updateSignature() {
		if (StringUtil.isEmpty(getUserInfoPreUtil().getSpUserSignature())) {
			userSignature.setText(context.getResources().getString(R.string.main_menu_list_view_item_no_signature_text));
		} else {
			userSignature.setText(getUserInfoPreUtil().getSpUserSignature());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == ONRESULT_UPDATE_SIGNATURE) {
			if (resultCode == RESULT_OK) {
				updateSignature();
			}
		} else if (requestCode == REQUEST_FOR_CHAT_FARME) {
			// Refreshes on any result, since preferences hold the chosen frame.
			updateChatFrameState();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Also runs on first display, after initView has found chat_frame_name.
		updateChatFrameState();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets RESULT_OK before the default key handling runs, so the caller gets OK for a plain
		// back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent();

			setResult(RESULT_OK, i);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDismiss() {
		// Hides the overlay shown when the sex picker opened.
		viewAll.setVisibility(View.GONE);

	}

	@Override
	protected void onDestroy() {
		// Drops view references after the base teardown.
		super.onDestroy();
		if (backNext != null) {
			backNext = null;
		}
		if (titleView != null) {
			titleView = null;
		}
		if (userNickName != null) {
			userNickName = null;
		}
		if (tvUserSex != null) {
			tvUserSex = null;
		}
		if (userSignature != null) {
			userSignature = null;
		}
		if (user_remake_type != null) {
			user_remake_type = null;
		}
	}
}
