// Stand-in for the Alipay SDK's PayTask: no Alipay here, so every payment answers "user cancelled" (not paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/** Blocks like the real call; the answer is Alipay's result string with status 6001. */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}

	/**
	 * Always false here, unlike the SDK's real account check.
	 */
	public boolean checkAccountIfExist() {
		return false;
	}
}
