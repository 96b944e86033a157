// Stand-in for the UMeng social SDK's UMediaObject: anything that can be set as the media to share.
package com.umeng.socialize.media;

public interface UMediaObject {
}
