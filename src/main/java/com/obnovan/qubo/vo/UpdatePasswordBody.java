/*
 * Response wrapper whose body holds an UpdatePasswordVo, null until set.
 */
package com.obnovan.qubo.vo;

import com.obnovan.qubo.vo.base.CommonResultBody;

public class UpdatePasswordBody extends CommonResultBody{
	private UpdatePasswordVo body;

	public UpdatePasswordVo getBody() {
		return body;
	}

	public void setBody(UpdatePasswordVo body) {
		this.body = body;
	}
}
