/*
 * List response body for a DepositListVo. getBody is typed as Object, while getCommonResultList
 * returns the same instance as a CommonResultList.
 */
package com.obnovan.qubo.vo.deposit;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;

public class DepositBody extends CommonResultListBody {

	private DepositListVo body;

	public void setBody(DepositListVo body) {
		this.body = body;
	}

	@Override
	public Object getBody() {
		return body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}

}
