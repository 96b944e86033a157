/*
 * List response body for FocusPersonListVo. getBody narrows the return type to FocusPersonListVo,
 * and getCommonResultList returns that same object.
 */
package com.obnovan.qubo.vo.focus;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;

public class FocusPersonBody extends CommonResultListBody {

	private FocusPersonListVo body;

	@Override
	public FocusPersonListVo getBody() {
		return body;
	}

	public void setBody(FocusPersonListVo body) {
		this.body = body;
	}

	/**
	 * Null until setBody has been called.
	 */
	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}

}
