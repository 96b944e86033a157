// Stand-in for the UMeng social SDK's WeiXinShareContent: a share to WeChat friends.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class WeiXinShareContent extends BaseShareContent {

	public WeiXinShareContent(UMImage image) {
		super(image);
	}
}
