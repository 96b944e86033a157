// Stand-in for the UMeng social SDK's RequestType: the kind of controller asked for.
package com.umeng.socialize.bean;

public enum RequestType {
	SOCIAL
}
