// Stand-in for the UMeng social SDK's QQShareContent: a share to QQ friends.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {

	public QQShareContent(UMImage image) {
		super(image);
	}
}
