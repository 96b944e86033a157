/*
 * Pairs the common reply header with a typed UnReadMessageVo body, which stays null until set.
 */
package com.obnovan.qubo.vo.unReadMessageBody;

import com.obnovan.qubo.vo.base.CommonResultBody;

/**
 * Reply of F00.84.
 */
public class UnReadMessageBody extends CommonResultBody {

	private UnReadMessageVo body;

	public UnReadMessageVo getBody() {
		return body;
	}

	public void setBody(UnReadMessageVo body) {
		this.body = body;
	}
}
