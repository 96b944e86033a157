/*
 * Wraps a single PropVo payload in the shared CommonResultBody response envelope.
 */
package com.obnovan.qubo.vo.prop_vo;

import com.obnovan.qubo.vo.base.CommonResultBody;

public class PropBody extends CommonResultBody {
	private PropVo body;

	public PropVo getBody() {
		return body;
	}

	public void setBody(PropVo body) {
		this.body = body;
	}
}
