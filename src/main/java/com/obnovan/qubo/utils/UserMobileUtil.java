/*
 * Phone-number helpers: they read the device's number, strip a China country prefix and check
 * whether a string looks like a mobile number.
 */
package com.obnovan.qubo.utils;

import android.content.Context;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.utils.DeviceInfoUtil;

public class UserMobileUtil {
	
	public static String getTelNo(Context context, UserInfoPreUtil userInfoUtil) {
		String simNumber = DeviceInfoUtil.getTelNumber(context);
		return simNumber;
	}
	
	/**
	 * 去掉号码前的国家代码
	 * @param strSrc
	 */
	public static String strRemovePrefix(String strSrc) {
		// At most one prefix is removed, tested in the order 86, 0086, +86; "8613812345678" and
		// "+8613812345678" both become "13812345678". A null input throws from startsWith.
		if (strSrc.startsWith("86")) {
			strSrc = strSrc.substring("86".length());
		} else if (strSrc.startsWith("0086")) {
			strSrc = strSrc.substring("0086".length());
		} else if (strSrc.startsWith("+86")) {
			strSrc = strSrc.substring("+86".length());
		}
		return strSrc;
	}
	
	/**
	 * 
	* Method: isValidMobile 
	* Description: 校验手机号
	* @param mobileNo
	* @return
	* boolean
	 */
	public static boolean isValidMobile(String mobileNo) {

		boolean iValidFlg = true;
		String[] mobilePrfix = {"13", "14", "15", "18", "17"};
		if (StringUtil.isEmpty(mobileNo)) {
			iValidFlg = false;
			return iValidFlg;
		}
		
		mobileNo = mobileNo.trim();
		// After trimming, any length other than 11 fails, except for two fixed strings that are
		// accepted as they are.
		if (mobileNo.length() != 11) {
			if(!"23800300064".equals(mobileNo) && !"10010".equals(mobileNo)){
				iValidFlg = false;
			}
			return iValidFlg;
		}

		// An 11-character number passes when it starts with 13, 14, 15, 17 or 18: "13812345678"
		// passes, "12812345678" fails.
		for (String mobPrfix : mobilePrfix) {
			if (mobileNo.startsWith(mobPrfix)) {
				iValidFlg = true;
				return iValidFlg;
			}
		}
		
		return false;
	}
	
}
