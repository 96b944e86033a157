/*
 * Lets the signed-in user change their password. The screen builds its own top bar from the layout
 * and binds two password fields. The confirm button checks that the new password has at least six
 * characters and matches the confirmation, then posts it through CommonRequestWrap. A success
 * response carrying a token updates the stored token and password through getUserInfoUtil and
 * closes the screen. initTopBar and initView must run after super.onCreate, and the confirm
 * handler reads the fields that initView binds.
 */
package com.obnovan.qubo.activity.config;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.TopBarBaseActivity;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.vo.UpdatePasswordBody;
import com.obnovan.qubo.vo.UpdatePasswordVo;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.utils.OnClickLimitListener;

import java.util.HashMap;

/**
 * 修改密码
 */

public class UserUpdatePasswordActivity extends TopBarBaseActivity {

	protected ImageButton back;
	protected TextView next;
	protected TextView title;
	
	/**
	 * Drops the view references after the base teardown has run.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(userNewPassword!=null){
			userNewPassword = null;
		}
		
		if(cofirmUserNewPassword!=null){
			cofirmUserNewPassword = null;
		}
		
		if(back!=null){
			back = null;
		}
		
		if(next!=null){
			next = null;
		}
		
		if(title!=null){
			title = null;
		}
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setOpenUm(false);
		// Called before super.onCreate so the base skips its own top bar; initTopBar wires the
		// layout's btn_back, btn_next and title views instead.
		NoTopBar();
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		initTopBar();
		initView();
	}
	
	private void initTopBar(){
		back = (ImageButton) findViewById(R.id.btn_back);
		next = (TextView) findViewById(R.id.btn_next);
		next.setText(R.string.dialog_text_sure);
		title = (TextView) findViewById(R.id.title);
		title.setText(getViewTitle());
		back.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				UserUpdatePasswordActivity.this.finish();
			}
		});
		next.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
					// These fields are bound in initView, which runs after initTopBar, but they
					// are only read on click, by which time both are set.
					String newPwd = userNewPassword.getText().toString();
					String confirmNewPwd = cofirmUserNewPassword.getText()
							.toString();
					// The length is measured without trimming. For example "abc12" (5 chars) shows
					// the invalid toast, while "abc123" goes on to the match check.
					if (StringUtil.isEmpty(newPwd) || newPwd.length() < 6) {
						Toast.makeText(UserUpdatePasswordActivity.this,
								R.string.activity_user_update_password_input_pwd_invalid,
								Toast.LENGTH_SHORT).show();
						return;
					}

					// This is an exact, case-sensitive comparison. A mismatch only shows a toast
					// and sends nothing.
					if (newPwd.equals(confirmNewPwd)) {
						submitNewPwd(newPwd); // 提交新密码
					} else {
						Toast.makeText(
								UserUpdatePasswordActivity.this,
								R.string.activity_user_update_password_input_pwd_inconsistent,
								Toast.LENGTH_SHORT).show();
					}

			}
		});
		
		title.setText(getViewTitle());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_user_update_password;
	}

	@Override
	protected boolean getSwipeAble() {
		return true;
	}
	@Override
	protected String getViewTitle() {
		
		return getResources().getString(R.string.activity_user_update_password_view_title);
	}

	
	/**
	 * 界面控件
	 */
	private EditText userNewPassword;
	private EditText cofirmUserNewPassword;

	

	private void initView() {
		userNewPassword = (EditText) findViewById(R.id.user_new_password);
		cofirmUserNewPassword = (EditText) findViewById(R.id.cofirm_user_new_password);
	}

	
	// /////////////////////////////////////////////////////////////////////////////
	//
	// 提交修改密码
	// /////////////////////////////////////////////////////////////////////////////

	private void submitNewPwd(String newPwd) {

		// Only the new password is sent, under the key "passwd".
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("passwd", newPwd);

		// The wrap gets this activity as context, a progress-tip string resource and the delegate.
		// postCommonRequest sends it, and the outcome arrives through the delegate callbacks.
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(
				UserUpdatePasswordActivity.this, "F00.22", bodyMap,
				R.string.progress_dialog_tip_type1,
				new UpdatePwdRequestWrapDelegateImpl());

		commonRequestWrap.postCommonRequest();
	}

	private class UpdatePwdRequestWrapDelegateImpl extends
			CommonRequestWrapDelegateAbstractImpl {

		@Override
		public void requestSuccess(CommonResultBody resultBody) {
			// Assumes the response body for this request is an UpdatePasswordBody; any other type
			// would throw ClassCastException.
			UpdatePasswordBody upb = (UpdatePasswordBody) resultBody;
			UpdatePasswordVo upVo = upb.getBody();
			// A missing body or an empty token returns silently: there is no toast, the screen
			// stays open and the stored credentials are left unchanged.
			if (upVo == null || StringUtil.isEmpty(upVo.getToken())) {
				return;
			}

			// The token is saved first. The stored password is then read from the field when the
			// response arrives, not taken from the value that was submitted.
			getUserInfoUtil().setSpUserToken(upVo.getToken());
			getUserInfoUtil().setSpUserLoginPwd(userNewPassword.getText().toString());
			Toast.makeText(UserUpdatePasswordActivity.this,
					R.string.activity_user_update_password_submit_pwd_success,
					Toast.LENGTH_SHORT).show();
			UserUpdatePasswordActivity.this.finish();
		}

		/**
		 * These overrides only call super, so start, finish and failure handling stay with the
		 * base delegate.
		 */
		@Override
		public void requestFinish(){
			super.requestFinish();
		}
		
		@Override
		public void requestServerResponseResultFailure(Context cxt,
				ResultHeaderVo resultvo, CommonResultBody resultBody) {
			super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
		}
		
		@Override
		public void requestStart(ProgressDialog progressDialog) {
			super.requestStart(progressDialog);
		}
		
		@Override
		public void requestServerFailure(Context cxt) {
			super.requestServerFailure(cxt);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
