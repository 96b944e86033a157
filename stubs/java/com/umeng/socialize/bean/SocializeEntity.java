// Stand-in for the UMeng social SDK's SocializeEntity: the share entity handed back with a share result.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
