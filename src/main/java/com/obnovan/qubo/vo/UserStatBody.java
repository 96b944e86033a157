/*
 * Response wrapper whose body holds a UserStatVo, null until set.
 */
package com.obnovan.qubo.vo;

import com.obnovan.qubo.vo.base.CommonResultBody;

public class UserStatBody extends CommonResultBody {
	private UserStatVo body;

	public UserStatVo getBody() {
		return body;
	}

	public void setBody(UserStatVo body) {
		this.body = body;
	}
}
