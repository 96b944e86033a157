// Stand-in for the UMeng social SDK's UMQQSsoHandler: QQ sign-in and share handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	@Override
	public int getRequestCode() {
		return 5658;
	}
}
