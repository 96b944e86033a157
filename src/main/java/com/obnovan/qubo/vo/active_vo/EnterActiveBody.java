/*
 * Response wrapper pairing the inherited header with one EnterActiveVo body.
 */
package com.obnovan.qubo.vo.active_vo;

import com.obnovan.qubo.vo.base.CommonResultBody;

public class EnterActiveBody extends CommonResultBody{

	private EnterActiveVo body;

	public EnterActiveVo getBody() {
		return body;
	}

	public void setBody(EnterActiveVo body) {
		this.body = body;
	}
}
