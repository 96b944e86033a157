// Stand-in for the UMeng social SDK's SocializeConfig: keeps the SSO handlers set on a controller; shows no toasts.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	private final SparseArray<UMSsoHandler> mSsoHandlers = new SparseArray<UMSsoHandler>();

	public void closeToast() {
	}

	public void setSsoHandler(UMSsoHandler handler) {
		mSsoHandlers.put(handler.getRequestCode(), handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return mSsoHandlers.get(requestCode);
	}

	/**
	 * Dropped here; the SDK keeps it as Sina sign-in's redirect address.
	 */
	public void setSinaCallbackUrl(String url) {
	}
}
