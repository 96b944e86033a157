/*
 * Response envelope holding a PropListVo. It returns the same object from getBody and from
 * getCommonResultList, for typed access and generic list handling.
 */
package com.obnovan.qubo.vo.prop_vo;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;

public class PropListBody extends CommonResultListBody{
	private PropListVo body;

	@Override
	public PropListVo getBody() {
		return body;
	}

	public void setBody(PropListVo body) {
		this.body = body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}


}
