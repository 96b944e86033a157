/*
 * Adds a typed RegistResultVo body to the common reply header. body stays null until setBody is
 * called.
 */
package com.obnovan.qubo.vo.register_vo;

import com.obnovan.qubo.vo.base.CommonResultBody;

/**
 * Reply of F00.08 (reset password).
 */
public class RegistResultBody extends CommonResultBody {

	private RegistResultVo body;

	public RegistResultVo getBody() {
		return body;
	}

	public void setBody(RegistResultVo body) {
		this.body = body;
	}
}
