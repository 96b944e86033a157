// Stand-in for the WeChat SDK's IWXAPI implementation: WeChat counts as installed only if package com.tencent.mm is; a pay request never pays.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;

class WXApiImplV10 implements IWXAPI {
	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	private Context mContext;
	private String mAppId;

	WXApiImplV10(Context context, String appId) {
		mContext = context;
		mAppId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		mAppId = appId;
		return isWXAppInstalled();
	}

	@Override
	public boolean isWXAppInstalled() {
		try {
			mContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean isWXAppSupportAPI() {
		return isWXAppInstalled();
	}

	@Override
	public boolean sendReq(BaseReq req) {
		return isWXAppInstalled();
	}
}
