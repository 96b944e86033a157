// Stand-in for the UMeng social SDK's UMServiceFactory: hands out controllers; a test sets what a platform answers to sign-in.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
	private static final Map<SHARE_MEDIA, Map<String, Object>> sPlatformInfo = new EnumMap<SHARE_MEDIA, Map<String, Object>>(
			SHARE_MEDIA.class);

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialServiceImpl();
	}

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialServiceImpl();
	}

	/**
	 * Stand-in call: the account a platform answers with (uid, access_token, openid, screen_name,
	 * profile_image_url, gender...); null clears it. Without one, sign-in answers empty.
	 */
	public static synchronized void setPlatformInfo(SHARE_MEDIA platform, Map<String, Object> info) {
		if (info == null) {
			sPlatformInfo.remove(platform);
		} else {
			sPlatformInfo.put(platform, new HashMap<String, Object>(info));
		}
	}

	static synchronized Map<String, Object> getPlatformInfo(SHARE_MEDIA platform) {
		Map<String, Object> info = sPlatformInfo.get(platform);
		return info == null ? new HashMap<String, Object>() : new HashMap<String, Object>(info);
	}
}
