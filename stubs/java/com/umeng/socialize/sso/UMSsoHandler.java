// Stand-in for the UMeng social SDK's UMSsoHandler: a platform's sign-in handler; no sign-in screen is opened here.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public abstract int getRequestCode();

	/** The stand-in shares to every platform anyway, so there is no list to join. */
	public void addToSocialSDK() {
	}

	/** No sign-in screen was started, so there is no answer to take in. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
