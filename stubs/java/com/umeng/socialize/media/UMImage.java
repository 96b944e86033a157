// Stand-in for the UMeng social SDK's UMImage: the image (by URL) attached to a share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
	private final String mImageUrl;

	public UMImage(Context context, String imageUrl) {
		mImageUrl = imageUrl;
	}
}
