/*
 * Wraps a MsgNotificationSetVo payload in the shared CommonResultBody response envelope, with a
 * plain getter and setter.
 */
package com.obnovan.qubo.vo.msg_vo;

import com.obnovan.qubo.vo.base.CommonResultBody;

public class MsgNotificationSetBody extends CommonResultBody {
	private MsgNotificationSetVo body;

	public MsgNotificationSetVo getBody() {
		return body;
	}

	public void setBody(MsgNotificationSetVo body) {
		this.body = body;
	}
}
