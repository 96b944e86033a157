/*
 * Shows the user agreement as a single text view inside the shared top-bar base activity. The base
 * activity's creation inflates the layout from getLayoutId, then onCreate fills the text from a
 * string resource. The activity registers itself with the application's activity list and drops
 * its text view reference when destroyed.
 */
package com.obnovan.qubo.activity.config;

import android.os.Bundle;
import android.widget.TextView;

import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.TopBarBaseActivity;

/**
 * 用户协议界面
 */

public class UserAgreementActivity extends TopBarBaseActivity {

	@Override
	protected boolean getSwipeAble() {
		return true;
	}

	@Override
	protected String getViewTitle() {
		return getResources().getString(R.string.activity_user_protocol_view_title);
	}	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setOpenUm(false);
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		
		// Relies on super.onCreate having inflated getLayoutId(). Otherwise the lookup returns
		// null and setText throws.
		agreementTextView = (TextView) this
				.findViewById(R.id.activity_shake_setting_agreement_tx);
		String agreementText = this
				.getResources()
				.getString(R.string.activity_shake_setting_agreement_tx);
		agreementTextView.setText(agreementText);
		
	}

	@Override
	protected int getLayoutId() {
		   return R.layout.act_user_protocl;
	}

	/**
	 * 界面控件
	 */
	TextView agreementTextView;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(agreementTextView!=null){
			agreementTextView.clearComposingText();
			agreementTextView = null;
		}
	}

}
