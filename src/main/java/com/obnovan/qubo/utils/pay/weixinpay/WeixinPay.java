/*
 * Builds a WeChat pay request from a signed string supplied with the order and hands it to the
 * WeChat app. sendPayReq registers the app ID, parses the order's sign field into a map and copies
 * its keys into a PayReq. An empty sign shows a failure toast instead.
 */
package com.obnovan.qubo.utils.pay.weixinpay;

import android.content.Context;
import android.text.TextUtils;

import com.obnovan.qubo.utils.ToastTools;
import com.obnovan.qubo.vo.pay_vo.PayVo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WeixinPay {
	private static final String TAG = "MicroMsg.SDKSample.PayActivity";
	/**
	 * Keeps the last order passed to sendPayReq, readable statically after the call returns.
	 */
	public static PayVo mPayVo; 

	public void sendPayReq(PayVo vo,Context context) {
		
		mPayVo = vo;
		
		PayReq req = new PayReq();
		IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null); 
		
		// 将该app注册到微信
		msgApi.registerApp(Constants.APP_ID);

		if(!TextUtils.isEmpty(vo.getSign())){
			HashMap<String, String> mapMap = new HashMap<String, String>();
			mapMap = Util.getMap(vo.getSign());
			
			req.appId = mapMap.get("appid");
			req.partnerId = mapMap.get("partnerid");
			req.prepayId = mapMap.get("prepayid");
			req.nonceStr = mapMap.get("noncestr");
			req.timeStamp = mapMap.get("timestamp");
			req.packageValue = mapMap.get("packagevalue");
			req.sign = mapMap.get("sign");
			
			mapMap.clear();
		
			// 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
			msgApi.sendReq(req);
		}else{
			ToastTools.showToast(context, "支付失败！");
		}
	}	
}
