package com.obnovan.qubo.activity.userHomePage;

import android.content.Intent;
import android.os.Bundle;

import com.obnovan.qubo.R;
import com.obnovan.qubo.fragment.main.SelfMainFragment;
import com.obnovan.socialsdk.activity.UMActivity;

/**
 * The logged-in star or VIP user's own page opened from another screen: it hosts the "self" tab
 * fragment, which shows SelfRedsMainFragmentNew for such a user.
 */
public class SelfRedsMainActivity extends UMActivity {

	private SelfMainFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_self_reds_main, true);
		if (savedInstanceState == null) {
			fragment = new SelfMainFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.self_reds_container, fragment).commit();
		} else {
			fragment = (SelfMainFragment) getSupportFragmentManager().findFragmentById(R.id.self_reds_container);
		}
	}

	/** Launches made by the fragments come back through super; others (share SSO) are handed on. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode >> 16 == 0) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
