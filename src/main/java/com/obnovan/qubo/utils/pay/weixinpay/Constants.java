/*
 * Holds the WeChat app ID used for SDK registration, plus the merchant number.
 */
package com.obnovan.qubo.utils.pay.weixinpay;

public class Constants {
	
	// 微信开放平台申请得到的APP应用的AppID
    public static final String APP_ID = "YOUR_WX_APP_ID";
	
    // 财付通商户号
    public static final String MCH_ID = "YOUR_MCH_ID";
    
}
