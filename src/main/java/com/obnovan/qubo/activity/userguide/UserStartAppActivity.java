/*
 * Splash screen that shows a server-provided start image and decides where the app goes next.
 * onCreate reads an optional push message from the intent. When a network is available, it also
 * asks BestLine for the CDN list and records the current date. Each onResume requests the start
 * picture. When that request starts, a 3-second delayed task picks between startLogin, a
 * device-based login for a new version, and the welcome screen. onPause cancels that pending task
 * and finishes the activity, so leaving early skips navigation.
 */
package com.obnovan.qubo.activity.userguide;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.line.BestLine;
import com.obnovan.qubo.utils.DateUtil;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.app_start_pic.AppStartPicBody;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.push_vo.PushMessageVo;
import com.obnovan.qubo.widget.ImageViewTopCrop;
import com.obnovan.utils.DeviceInfoUtil;

/**
 * 类描述：<app启动页面>
 */
public class UserStartAppActivity extends UserLoginBaseActivity {
	private ImageViewTopCrop big_photo;

	boolean isActive = true;

	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setOpenUm(false);
		super.onCreate(savedInstanceState);
		QuboApplication.getInstance().addActivity(this);
		isActive = true;
		try {
			// Any failure reading the extra is ignored, leaving pushMessageVo as it was; for
			// example, the intent may carry no "msgvo" message at all.
			pushMessageVo = (PushMessageVo) getIntent().getSerializableExtra("msgvo");
		} catch (Exception e) {
		}
		setContentView(R.layout.act_start_app_layout);

		big_photo = (ImageViewTopCrop) findViewById(R.id.big_photo);

		if (DeviceInfoUtil.isNetworkAvailable(UserStartAppActivity.this)) {
			BestLine line = BestLine.getInstance(this);
			// 获取cdn列表
			line.getCdnList();

			UserInfoPreUtil.getInstance(UserStartAppActivity.this).setRepingNetWrok(DateUtil.getNowDate());
		}
	}

	private void loginStartAppPic() {
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this, "F00.108", null, new CommonRequestWrapDelegateAbstractImpl() {
			@Override
			public void requestSuccess(CommonResultBody resultBody) {
				// The image is set only if the activity is still running, the view still exists
				// and a body arrived. Failure callbacks are empty, so the layout's default image
				// stays on screen.
				if (!isFinishing() && big_photo != null && resultBody != null) {
					// 直接加载网络图片

					String picUrl = ((AppStartPicBody) resultBody).getBody().getUrl();
					big_photo.setImageURI(picUrl, 640);
				}
			}
			@Override
			public void requestFinish() {
			}

			@Override
			public void requestServerFailure(Context cxt) {
			}

			@Override
			public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
			}

			@Override
			public void requestStart(ProgressDialog progressDialog) {
				// Navigation is timed from when the request starts, not from when the image
				// arrives, so the screen advances after 3 seconds even if the picture request
				// fails or is slow.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						String curVersion = getCurVersion();

						String spVersion = projectUtil.getSpCurrentVersionName();
						// The same version as the one stored in preferences means a normal start.
						// For a changed version, a user without a saved token gets the
						// device-based login; one with a token is shown the welcome screen.
						if (curVersion.equals(spVersion)) {
							startLogin();
						} else {
							if (StringUtil.isEmpty(getUserInfoUtil().getSpUserToken())) {
								loginWithImeiAndMacWithNewVersion();
							} else {
								// 新版本，展示欢迎页面
								startActivity(new Intent(UserStartAppActivity.this, UserWelcomeAppActivity.class));
								finish();
							}
						}
					}
				}, 3000);
			}

		});
		commonRequestWrap.postCommonRequest();
	}

	@Override
	public void onResume() {
		super.onResume();
		loginStartAppPic();
	}

	private String getCurVersion() {
		return StringUtil.getVersionName(getApplicationContext());
	}

	@Override
	public void onPause() {
		super.onPause();
		isActive = false;
		// Drops the pending 3-second task so no navigation fires after the screen has left the
		// foreground.
		handler.removeCallbacksAndMessages(null);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
