// Stand-in for the UMeng social SDK's UMWXHandler: WeChat friends / Moments share handler.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	public UMWXHandler(Context context, String appId) {
	}

	public void showCompressToast(boolean show) {
	}

	/**
	 * Ignored; the SDK's handler would then share to Moments.
	 */
	public void setToCircle(boolean toCircle) {
	}

	@Override
	public int getRequestCode() {
		return 10086;
	}
}
