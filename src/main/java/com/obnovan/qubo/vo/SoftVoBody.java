/*
 * Response wrapper whose body holds a SoftVo, null until set.
 */
package com.obnovan.qubo.vo;

import com.obnovan.qubo.vo.base.CommonResultBody;

public class SoftVoBody extends CommonResultBody{
	
	private SoftVo body;

	public SoftVo getBody() {
		return body;
	}

	public void setBody(SoftVo body) {
		this.body = body;
	}


	 
}
