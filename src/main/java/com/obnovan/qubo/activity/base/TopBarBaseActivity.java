/*
 * Base activity that sets the content view from the getLayoutId and getSwipeAble hooks, records
 * the screen size and sets up a top bar with a back button and a title. Subclasses override the
 * hooks; the defaults are 0 and false.
 */
package com.obnovan.qubo.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.socialsdk.activity.UMActivity;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

public class TopBarBaseActivity extends UMActivity
{

	protected ImageButton back, next;
	protected TextView title;

	protected boolean isInitTopbar = true;
	protected int screenWidth;
	protected int screenHeight;
	private UserInfoPreUtil userInfoUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		setContentView(getLayoutId(), getSwipeAble());
		
		screenWidth = DeviceInfoUtil.getScreenWidth(this);
		screenHeight = DeviceInfoUtil.getScreenHeight(this);
		
		userInfoUtil = UserInfoPreUtil.getInstance(this);
		
		// NoTopBar takes effect only if it is called before this point, that is, before
		// super.onCreate in a subclass. Otherwise the layout must contain btn_back and title, both
		// of which initTopBar dereferences.
		if (isInitTopbar)
		{
			initTopBar();
		}
		
		

	}

	protected int getLayoutId()
	{
		return 0;
	}

	protected boolean getSwipeAble()
	{
		return false;
	}

	private void initTopBar()
	{
		back = (ImageButton) findViewById(R.id.btn_back);
		next = (ImageButton) findViewById(R.id.btn_next);
		title = (TextView) findViewById(R.id.title);

		back.setOnClickListener(new OnClickLimitListener()
		{

			@Override
			public void onClickLimit(View v)
			{
				// Back finishes with RESULT_OK, so a caller waiting for a result sees success.
				setResult(RESULT_OK);
				finish();
			}
		});
		
		title.setText(getViewTitle());
		
	}
	
	protected String getViewTitle()
	{
		return "";
	}

	protected void NoTopBar() 
	{
		isInitTopbar = false;
	}

	@Override
	public void onResume()
	{
		
		super.onResume();
		
	}

	@Override
	public void onPause()
	{
		super.onPause();

	}
	
	public UserInfoPreUtil getUserInfoUtil()
	{
		// Created lazily, so callers that run before onCreate assigns it still get an instance.
		if(userInfoUtil == null)
		{
			userInfoUtil = UserInfoPreUtil.getInstance(this);
		}
		return userInfoUtil;
	}

}
