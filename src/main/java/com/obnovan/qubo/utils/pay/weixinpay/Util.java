/*
 * Splits an &-joined key=value string into a HashMap and trims keys and values. A pair with no '='
 * or starting with '=' is dropped, and a repeated key keeps its last value.
 */
package com.obnovan.qubo.utils.pay.weixinpay;

import java.util.HashMap;

/**
 * Parses the server's WeChat pay string "appid=..&partnerid=..&prepayid=..&noncestr=..&timestamp=..
 * &packagevalue=Sign=WXPay&sign=.." into a map. A value may itself hold '=', so each pair is cut
 * at its first '='.
 */
public class Util {

	public static HashMap<String, String> getMap(String sign) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (String pair : sign.split("&")) {
			int index = pair.indexOf('=');
			if (index > 0) {
				map.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
			}
		}
		return map;
	}
}
