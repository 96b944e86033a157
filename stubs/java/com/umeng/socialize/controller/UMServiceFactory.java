// Stand-in for the UMeng social SDK's UMServiceFactory: hands out controllers.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

public class UMServiceFactory {
	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialServiceImpl();
	}

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialServiceImpl();
	}
}
