/*
 * Runs a phone-and-password login screen: onCreate inflates the layout, registers a layout
 * listener that hides decorative views while the soft keyboard is open and restores them when it
 * closes, then wires the back, forgot-password, register and login buttons. The login button
 * rejects a phone number that UserMobileUtil deems invalid, or a password under six characters
 * after trimming, with a toast. Otherwise it hands both values to loginWithPhone. The fields start
 * out filled with the stored login values. isClickToResetPwd allows only one reset-screen launch
 * until onResume clears it.
 */
package com.obnovan.qubo.activity.userguide;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.R;
import com.obnovan.qubo.utils.UserMobileUtil;
import com.obnovan.utils.OnClickLimitListener;

/**
 * 登陆模块 一：手机登陆
 *
 */
public class UserLoginActivity extends UserLoginBaseActivity {
	private View activityRootView;

	private ImageButton btnBack;
	private EditText phoneInputEditText;
	private EditText pwdInputEditText;
	private TextView forgetPwdTextBtn;
	private View registTextBtn;
	private TextView title;
	private View guide_qubo_msg;
	private View mobleLoginBtn;
	// 手机号
	private String phoneNumber;
	// 登陆密码
	private String pwd;

	ImageView login_title;

	ImageView guide_qubo_logo;
	
	// 存储上来的高度
	int previousHeightDiffrence = 0;

	boolean isClickToResetPwd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_login_layout);
		activityRootView = findViewById(R.id.root_view);
		guide_qubo_msg = findViewById(R.id.guide_qubo_msg);
		login_title = (ImageView) findViewById(R.id.login_title);
		login_title.setImageResource(R.drawable.login_title);
		
		guide_qubo_logo = (ImageView) findViewById(R.id.guide_qubo_logo);
		guide_qubo_logo.setImageResource(R.drawable.guide_qubo_logo);
		// Must run after activityRootView is assigned, because the listener reads it on every
		// layout pass.
		checkKeyboardHeight();
		initTopBar();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared on every resume, so returning from the reset screen lets the forgot-password
		// button work again.
		isClickToResetPwd = false;
	}

	public void checkKeyboardHeight() {
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								// 获取根元素是否显示的单独视图的大小
								Rect r = new Rect();
								// The visible frame excludes whatever covers the window, so the
								// root view height minus r.bottom gives the covered height.
								activityRootView.getWindowVisibleDisplayFrame(r);
								// 获取荧屏的高度
								int screenHeight = activityRootView.getRootView().getHeight();
								// 获取观察顶层被覆盖的大小
								int heightDifference = screenHeight - r.bottom;
								
								// A drop of more than 50 px since the last pass is taken as the
								// keyboard closing. For example, previous 800 and now 0 gives 800,
								// which is over 50, so the hidden views are restored.
								if( ( previousHeightDiffrence - heightDifference ) > 50 ){
									HidenMoveView();
								}
								// Stored before the show check so that the next pass compares
								// against this one.
								previousHeightDiffrence = heightDifference; 
								// Only a covered height above 100 px counts as an open keyboard.
								if (heightDifference > 100) {// 显示软键盘
									changeKeyboardHeight(heightDifference);
								}
							}
						});
	}

	/**
	 * 软键盘弹起时隐藏部分视图
	 * 
	 * @param keyboardHeight
	 */
	private void changeKeyboardHeight(int keyboardHeight) {
		// Repeats the 100 px threshold, so smaller heights change nothing.
		if (keyboardHeight > 100) {
			// The fields may be null before initView assigns them or after onDestroy clears them,
			// and the layout listener stays registered.
			if (null != registTextBtn )
			{
				registTextBtn.setVisibility(View.GONE);
			}

			if (null != guide_qubo_msg) {
				guide_qubo_msg.setVisibility(View.GONE);
			}
			if (null != login_title) {
				login_title.setVisibility(View.GONE);
			}
		}

	}
	
	/** 软键盘收起时恢复隐藏的视图 */
	private void HidenMoveView(){
		if (null != registTextBtn )
		{
			registTextBtn.setVisibility(View.VISIBLE);
		}

		if (null != guide_qubo_msg) {
			guide_qubo_msg.setVisibility(View.VISIBLE);
		}
		if (null != login_title) {
			login_title.setVisibility(View.VISIBLE);
		}
	}

	/** 初始化头部 */
	private void initTopBar() {

		btnBack = (ImageButton) findViewById(R.id.btn_back);
		// enterType 0 hides the back button. Any other value shows it.
		if (enterType == 0) {
			btnBack.setVisibility(View.GONE);
		} else {
			btnBack.setVisibility(View.VISIBLE);
		}

		btnBack.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				finish();
			}
		});

	}

	/** 初始化其他控件 */
	private void initView() {
		mobleLoginBtn = findViewById(R.id.tv_login);
		phoneInputEditText = (EditText) findViewById(R.id.et_number);
		phoneInputEditText.addTextChangedListener(new TextWatcher(){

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
				// setText fires afterTextChanged again, but the cleaned text holds no emoji, so
				// the second pass does nothing. The cursor is then moved to the end.
				if (StringUtil.isContainEmoji(UserLoginActivity.this, phoneInputEditText.getText().toString())) {
	                phoneInputEditText.setText(StringUtil.replaceEmoji(phoneInputEditText.getText().toString()));
	                phoneInputEditText.setSelection(phoneInputEditText.getText().toString().length());
	            }
				
			}});
		pwdInputEditText = (EditText) findViewById(R.id.et_pwd);
		forgetPwdTextBtn = (TextView) findViewById(R.id.tv_forget);
		registTextBtn = findViewById(R.id.tv_regist);

		// The stored mobile and password come from getUserInfoUtil.
		phoneInputEditText.setText(getUserInfoUtil().getSpUserLoginMobile());

		pwdInputEditText.setText(getUserInfoUtil().getSpUserLoginPwd());

		forgetPwdTextBtn.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				// The flag stays true until onResume, so repeated taps start only one reset
				// screen.
				if( !isClickToResetPwd )
				{
					isClickToResetPwd = true;
					Intent intent = new Intent(UserLoginActivity.this,
							UserResetPwdActivity.class);
					startActivity(intent);
				}
			}
		});

		// 注册
		registTextBtn.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent();
				intent.setClass(UserLoginActivity.this,
						UserRegistActivity.class);
				// Passes mRegType and mRegTitleType through to the registration screen under these
				// extra keys.
				intent.putExtra("ENTERTYPE", mRegType);
				intent.putExtra("REGTITLETYPE", mRegTitleType);
				startActivity(intent);
			}
		});
		
		mobleLoginBtn.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				
				phoneNumber = phoneInputEditText.getText().toString();
				if (!UserMobileUtil.isValidMobile(phoneNumber)) {
					Toast.makeText(UserLoginActivity.this,
							R.string.activity_user_login_invalid_telno,
							Toast.LENGTH_SHORT).show();
					return;
				}

				pwd = pwdInputEditText.getText().toString();
				// The length check uses the trimmed value, while the untrimmed value is what gets
				// sent. For example, "  12345" has 7 characters but trims to 5, so it is rejected.
				if (StringUtil.isEmpty(pwd)
						|| (null != pwd && pwd.trim().length() < 6)) {
					Toast.makeText(
							getApplicationContext(),
							R.string.activity_user_login_invalid_pwd,
							Toast.LENGTH_SHORT).show();
					return;
				}
				loginWithPhone(new PhoneLoginParamsWrap(phoneNumber, pwd));
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drawing caches are released and view references are dropped. The layout listener's null
		// checks rely on these fields being null here.
		if( null != login_title ){
			login_title.destroyDrawingCache();
			login_title = null;
		}
		if( null != guide_qubo_logo ){
			guide_qubo_logo.destroyDrawingCache();
			guide_qubo_logo = null;
		}
		if (null != btnBack) {
			btnBack = null;
		}
		if (null != btnBack) {
			btnBack = null;
		}
		if (null != phoneInputEditText) {
			phoneInputEditText = null;
		}
		if (null != pwdInputEditText) {
			pwdInputEditText = null;
		}
		if (null != forgetPwdTextBtn) {
			forgetPwdTextBtn = null;
		}
		if (null != title) {
			title = null;
		}
		if (null != activityRootView) {
			activityRootView = null;
		}
		if (null != guide_qubo_msg) {
			guide_qubo_msg = null;
		}

		if (null != registTextBtn) {
			registTextBtn = null;
		}
	}
}
