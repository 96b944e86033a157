/*
 * Response envelope holding a NewActiveListVo. getCommonResultList returns the same object as
 * getBody, so list-handling code can reach it through the CommonResultListBody type.
 */
package com.obnovan.qubo.vo.new_active_list_vo;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;

public class NewActiveListBody extends CommonResultListBody {
	private NewActiveListVo body;

	@Override
	public NewActiveListVo getBody() {
		return body;
	}

	public void setBody(NewActiveListVo body) {
		this.body = body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}
}
