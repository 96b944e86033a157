/*
 * Pairs the common reply header with one UserVo body; getBody returns null until setBody is
 * called.
 */
package com.obnovan.qubo.vo.user_vo;

import com.obnovan.qubo.vo.base.CommonResultBody;

/**
 * Reply of the single-user requests (login, register, profile).
 */
public class UserBody extends CommonResultBody {

	private UserVo body;

	public UserVo getBody() {
		return body;
	}

	public void setBody(UserVo body) {
		this.body = body;
	}
}
