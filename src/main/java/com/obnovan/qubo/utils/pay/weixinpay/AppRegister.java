/*
 * Whenever this receiver gets a broadcast, it registers the app's WeChat app ID with the WeChat
 * SDK, so later WeChat calls from the app find it registered.
 */
package com.obnovan.qubo.utils.pay.weixinpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null); 
		
		// 将该app注册到微信
		msgApi.registerApp(Constants.APP_ID);		
	}
}
