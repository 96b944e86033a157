/*
 * Builds the push alias from the stored user id, falling back to the device IMEI when no id is
 * stored, and picks the subscription tag; debug builds prefix both with "test".
 */
package com.obnovan.qubo.utils;

import android.content.Context;

import com.obnovan.buildconfig.BuildConfig;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.utils.DeviceInfoUtil;

public class AliasUtils {

	public static String getAlias(Context context) {
		UserInfoPreUtil userInfoUtil = UserInfoPreUtil.getInstance(context);
		String alias = userInfoUtil.getSpUserId();
		if (StringUtil.isEmpty(alias)) {
			alias = DeviceInfoUtil.getIMEI(context);
		}
		// An alias that is still empty is returned without the prefix.
		if (BuildConfig.DEBUG && !StringUtil.isEmpty(alias)) {
			alias = "test" + alias;
		}
		return alias;
	}
	
	public static String getSubscribe() {
		return BuildConfig.DEBUG ? "testqubo001" : "qubo001";
		
	}
}
