/*
 * Base screen that sets its content from the subclass's getLayoutId during onCreate and keeps a
 * UserInfoPreUtil. If the field has been cleared, even after onDestroy, getUserInfoUtil fetches
 * the instance again.
 */
package com.obnovan.qubo.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;

public abstract class BaseActivity extends FragmentActivity {
	private UserInfoPreUtil userInfoUtil;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		userInfoUtil = UserInfoPreUtil.getInstance(this);
	}

	/**
	 * Subclasses return the layout resource that onCreate inflates.
	 */
	protected abstract int getLayoutId();
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(getUserInfoUtil() != null){
			userInfoUtil = null;
		}
	}

	public UserInfoPreUtil getUserInfoUtil() {
		if(userInfoUtil == null){
			userInfoUtil = UserInfoPreUtil.getInstance(this);
		}
		return userInfoUtil;
	}
}
