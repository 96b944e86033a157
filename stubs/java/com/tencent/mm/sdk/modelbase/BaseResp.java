// Stand-in for the WeChat SDK's BaseResp: the base of the answers WeChat hands back through IWXAPI.handleIntent.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	public abstract int getType();
}
