/*
 * Response body carrying one FocusActionVo, set and read through setBody and getBody.
 */
package com.obnovan.qubo.vo.focus_vo;

import com.obnovan.qubo.vo.base.CommonResultBody;

public class FocusActionBody extends CommonResultBody {

	private FocusActionVo body;

	public FocusActionVo getBody() {
		return body;
	}

	public void setBody(FocusActionVo body) {
		this.body = body;
	}

}
