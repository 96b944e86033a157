/*
 * Shows the contact screen with a back button and the title "联系反馈". The button and the entry row
 * both open the Umeng feedback screen through a new FeedbackAgent.
 */
package com.obnovan.qubo.activity.userHomePage;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.TopBarBaseActivity;
import com.obnovan.utils.OnClickLimitListener;
import com.umeng.fb.FeedbackAgent;

/**
 * 个人资料联系我们
 */
public class UserContactUsActivity extends TopBarBaseActivity {

	private Button btn_contact_us;
	private LinearLayout ll_contact_enter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// NoTopBar() runs before super.onCreate, as it does in the star list screen.
		NoTopBar();
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		initView();
	}


	@Override
	protected boolean getSwipeAble() {
		return true;
	}
	/**
	 * 初始化控件信息
	 */
	private void initView() {
		// back and title are fields inherited from the base class and are filled from this
		// screen's layout.
		back = (ImageButton) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.title);
		// 返回上一个界面
		back.setOnClickListener(new OnClickLimitListener() {

			@Override
			public void onClickLimit(View v) {
				finish();
			}
		});
		title.setText(getViewTitle());
		btn_contact_us = (Button) findViewById(R.id.btn_contact_us);
		btn_contact_us.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				// Each tap builds a new FeedbackAgent for this activity and starts its feedback
				// activity; the entry row below does exactly the same.
				FeedbackAgent agent = new FeedbackAgent(UserContactUsActivity.this);
		        agent.startFeedbackActivity();
			}
		});
		
		ll_contact_enter = (LinearLayout) findViewById(R.id.ll_contact_enter);
		ll_contact_enter.setOnClickListener(new OnClickLimitListener() {
			
			@Override
			public void onClickLimit(View v) {
				FeedbackAgent agent = new FeedbackAgent(UserContactUsActivity.this);
		        agent.startFeedbackActivity();
			}
		});
		}

	@Override
	protected String getViewTitle() {
		return "联系反馈";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_user_contact_us;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

	}



}
