/*
 * Returns the same StarExchageVo from getBody and getCommonResultList, so generic list code
 * receives it even though its getDataList yields null.
 */
package com.obnovan.qubo.vo.star_exchage;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;

/**
 * Reply of F00.106.
 */
public class StarExchageBody extends CommonResultListBody {

	private StarExchageVo body;

	@Override
	public StarExchageVo getBody() {
		return body;
	}

	public void setBody(StarExchageVo body) {
		this.body = body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}
}
