// Stand-in for the WeChat SDK's IWXAPI implementation: WeChat counts as installed only if package com.tencent.mm is.
// A pay request is answered as WeChat does, by starting the app's <package>.wxapi.WXPayEntryActivity with the
// answer: "cancelled" (-2), never paid, unless a test's own call to answerNextPay set another answer for the next one.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXApiImplV10 implements IWXAPI {
	private static final String WECHAT_PACKAGE = "com.tencent.mm";
	private static final String COMMAND_TYPE = "_wxapi_command_type";
	private static final String ERR_CODE = "_wxapi_baseresp_errcode";
	private static final int ERR_USER_CANCEL = -2;

	private static int nextPayAnswer = ERR_USER_CANCEL;

	private Context mContext;
	private String mAppId;

	WXApiImplV10(Context context, String appId) {
		mContext = context;
		mAppId = appId;
	}

	/** For a test: WeChat answers the next pay request with this errCode (0 = paid), then cancels again. */
	public static void answerNextPay(int errCode) {
		nextPayAnswer = errCode;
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
		// The SDK also requires the installed WeChat to support its API level; here being
		// installed is enough.
		return isWXAppInstalled();
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (!isWXAppInstalled()) {
			return false;
		}
		// Any other request goes nowhere yet still returns true, where the SDK passes it to
		// WeChat.
		if (req instanceof PayReq) {
			Intent answer = new Intent().setClassName(mContext, mContext.getPackageName() + ".wxapi.WXPayEntryActivity")
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra(COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
					.putExtra(ERR_CODE, nextPayAnswer);
			nextPayAnswer = ERR_USER_CANCEL;
			mContext.startActivity(answer);
		}
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent.getIntExtra(COMMAND_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
			return false;
		}
		PayResp resp = new PayResp();
		resp.errCode = intent.getIntExtra(ERR_CODE, ERR_USER_CANCEL);
		handler.onResp(resp);
		return true;
	}
}
