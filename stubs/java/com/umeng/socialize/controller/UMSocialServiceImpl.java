// Stand-in for the UMeng social SDK's controller: shares succeed, sign-in answers no account (no platform here); results on the main looper.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;

class UMSocialServiceImpl implements UMSocialService {
	/** Status code the SDK gives a successful share or user-info answer. */
	private static final int STATUS_SUCCESS = 200;

	private final SocializeConfig mConfig = new SocializeConfig();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private UMediaObject mShareMedia;
	private String mShareContent;

	@Override
	public SocializeConfig getConfig() {
		return mConfig;
	}

	@Override
	public boolean setShareMedia(UMediaObject media) {
		mShareMedia = media;
		return true;
	}

	@Override
	public void setShareContent(String content) {
		mShareContent = content;
	}

	@Override
	public void postShare(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, STATUS_SUCCESS, new SocializeEntity());
			}
		});
	}

	@Override
	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// An empty Bundle: no uid, which the SDK's Bundle carries after a real sign-in.
				listener.onComplete(new Bundle(), platform);
			}
		});
	}

	@Override
	public void getPlatformInfo(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMDataListener listener) {
		listener.onStart();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The map is empty, where the SDK fills it with the user's profile from the
				// platform.
				listener.onComplete(STATUS_SUCCESS, new HashMap<String, Object>());
			}
		});
	}
}
