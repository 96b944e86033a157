/*
 * Response envelope holding a DynamicListVo. getBody and getCommonResultList return the same
 * field, so generic list code and typed callers see one object.
 */
package com.obnovan.qubo.vo.notice;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;

/**
 *@category 动态响应对象封装
 */
public class DynamicBody extends CommonResultListBody {
	private DynamicListVo body;
	
	@Override
	public DynamicListVo getBody() {
		return body;
	}

	public void setBody(DynamicListVo body) {
		this.body = body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}

}
