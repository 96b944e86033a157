// Stand-in for the UMeng social SDK's QZoneShareContent: a share to QZone.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {

	public QZoneShareContent(UMImage image) {
		super(image);
	}
}
