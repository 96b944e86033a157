// Stand-in for the UMeng social SDK's BaseShareContent: text, title, link and image of a platform's share.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {
	private final UMImage mImage;
	private String mShareContent;
	private String mTitle;
	private String mTargetUrl;

	public BaseShareContent(UMImage image) {
		mImage = image;
	}

	public void setShareContent(String shareContent) {
		mShareContent = shareContent;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTargetUrl(String targetUrl) {
		mTargetUrl = targetUrl;
	}
}
