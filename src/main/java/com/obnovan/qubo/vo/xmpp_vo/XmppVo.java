package com.obnovan.qubo.vo.xmpp_vo;

/**
 * Body of XmppBody (F00.30); the app reads none of its keys.
 */
public class XmppVo {


}
