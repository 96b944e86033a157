/*
 * Lets the user pick one of two images, submitting a sex value together with the stored nickname
 * to the server. After the server accepts it, the value is saved and the user is taken to the main
 * screen. The screen also shows the stored nickname and links to the login and user agreement
 * screens. isCommintingSex blocks a second submission until the current request finishes. The back
 * key sends the whole task to the background instead of closing this screen.
 */
package com.obnovan.qubo.activity.userguide;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.config.UserAgreementActivity;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;
import com.obnovan.utils.ProjectSettingInfoPreUtl;

import java.util.HashMap;

/**
 * 类描述：<选择性别页面>
 */
public class UserSelectLoginTypeActivity extends UserLoginBaseActivity {
	ImageView i_an_boy;
	ImageView i_an_girl;

	protected ProjectSettingInfoPreUtl projectUtil;
	UserInfoPreUtil userInfoUtil;

	int ScreenWight = 0;
	int ScreenHeight = 0;

	ImageView select_login_type;

	View tv_go_login;
	/**
	 * Reset to true on every onResume; the shown code never reads it.
	 */
	boolean isClickedSinaLogin = true;
	/**
	 * Set when a sex image is tapped and cleared only in the request's requestFinish callback, so
	 * taps made while a request is pending are ignored.
	 */
	boolean isCommintingSex = false;

	private TextView start_login_rand_nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setOpenUm(false);
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);

		setContentView(R.layout.act_user_select_login_type);
		projectUtil = ProjectSettingInfoPreUtl.getInstance(this);
		userInfoUtil = UserInfoPreUtil.getInstance(this);

		ScreenWight = DeviceInfoUtil.getScreenWidth(this);
		ScreenHeight = DeviceInfoUtil.getScreenHeight(this);

		initView();
	}

	private void initView() {
		start_login_rand_nickname = (TextView) findViewById(R.id.start_login_rand_nickname);
		// Shows the nickname stored in preferences when there is one; otherwise the layout's
		// default text stays.
		if(!StringUtil.isEmpty(userInfoUtil.getSpUserName()))
		start_login_rand_nickname.setText(userInfoUtil.getSpUserName());
		
		tv_go_login = findViewById(R.id.tv_go_login);
		tv_go_login.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				Intent i = new Intent();
				i.putExtra("REGTITLETYPE", 0);
				i.putExtra("ENTERTYPE", 0);
				// Same key as the previous line, so this later value replaces it and the login
				// screen receives ENTERTYPE 1.
				i.putExtra("ENTERTYPE", 1);
				i.setClass(UserSelectLoginTypeActivity.this, UserLoginActivity.class);
				startActivity(i);
			}
		});

		select_login_type = (ImageView) findViewById(R.id.select_login_type);
		i_an_boy = (ImageView) findViewById(R.id.i_an_boy);
		i_an_boy.setOnClickListener(sexClickListener);
		i_an_girl = (ImageView) findViewById(R.id.i_an_girl);
		i_an_girl.setOnClickListener(sexClickListener);

		findViewById(R.id.user_protocol_text_guide).setOnClickListener(new OnClickLimitListener() {
	
			@Override
			public void onClickLimit(View v) {
				UserSelectLoginTypeActivity.this.startActivity(new Intent(UserSelectLoginTypeActivity.this,UserAgreementActivity.class));
			}
		});
	}

	private OnClickLimitListener sexClickListener = new OnClickLimitListener() {
		@Override
		public void onClickLimit(View v) {
			if (!isCommintingSex) {
				isCommintingSex = true;
				switch (v.getId()) {
				case R.id.i_an_girl:
					// The request is posted to run on a later pass of the main loop rather than
					// inside the click. The tapped image decides the value: 1 for i_an_girl, 2 for
					// i_an_boy.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							CommintUserInfo(1);
						}
					});

					break;
				case R.id.i_an_boy:
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							CommintUserInfo(2);
						}
					});
					break;
				default:
					break;
				}
			}

		}
	};

	/**
	 * Sends the sex as a string with the stored nickname to the interface with id "F00.38". On
	 * success the same string, for example "2", is saved to preferences before goMainActivity is
	 * called.
	 */
	protected void CommintUserInfo(final int sex) {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("sex", sex + "");
		bodyMap.put("nickname", userInfoUtil.getSpUserName());
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this, "F00.38", bodyMap,
				R.string.progress_dialog_tip_type2, new CommonRequestWrapDelegateAbstractImpl() {

					@Override
					public void requestStart(ProgressDialog progressDialog) {
						super.requestStart(progressDialog);
					}

					@Override
					public void requestSuccess(CommonResultBody resultBody) {
						userInfoUtil.setSpUserSex(sex + "");
						goMainActivity();
					}

					@Override
					public void requestServerFailure(Context cxt) {
						super.requestServerFailure(cxt);
					}

					@Override
					public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo,
							CommonResultBody resultBody) {
						super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
					}

					@Override
					public void requestFinish() {
						super.requestFinish();
						// Runs after the request ends in success or failure, so a failed
						// submission can be retried with another tap.
						isCommintingSex = false;
					}
				});
		commonRequestWrap.postCommonRequest();
	}

	@Override
	public void onResume() {
		super.onResume();
		isClickedSinaLogin = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (start_login_rand_nickname != null)
			start_login_rand_nickname = null;

		if (select_login_type != null) {
			select_login_type.destroyDrawingCache();
			select_login_type = null;
		}

		if (i_an_boy != null) {
			i_an_boy.destroyDrawingCache();
			i_an_boy = null;
		}

		if (i_an_girl != null) {
			i_an_girl.destroyDrawingCache();
			i_an_girl = null;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isback = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isback = true;
			// Returning true consumes the back key, so the activity is not finished; the task
			// moves to the background and the screen stays in place when the app returns.
			moveTaskToBack(isback);
		} else {
			isback = super.onKeyDown(keyCode, event);
		}
		return isback;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
