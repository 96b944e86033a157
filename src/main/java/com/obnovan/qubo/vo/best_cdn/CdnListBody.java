/*
 * Wraps one CdnListVo as a list response body. getBody and getCommonResultList both return that
 * same object, so the two views always agree.
 */
package com.obnovan.qubo.vo.best_cdn;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;

public class CdnListBody extends CommonResultListBody {

	private CdnListVo body;

	@Override
	public CdnListVo getBody() {
		return body;
	}

	public void setBody(CdnListVo body) {
		this.body = body;
	}

	/**
	 * Returns the stored body field itself, which stays null until setBody is called.
	 */
	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}
}
