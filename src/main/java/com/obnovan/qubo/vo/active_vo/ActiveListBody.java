/*
 * Response wrapper holding one ActiveListVo, returned both as the body and as the list source that
 * the inherited getList and getPager read.
 */
package com.obnovan.qubo.vo.active_vo;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;

public class ActiveListBody extends CommonResultListBody{
	private ActiveListVo body;
	@Override
	public ActiveListVo getBody() {
		return body;
	}
	public void setBody(ActiveListVo body) {
		this.body = body;
	}
	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}

}
