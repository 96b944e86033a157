/*
 * Response wrapper holding one BannerListVo, used as both body and list source for the inherited
 * getList and getPager accessors.
 */
package com.obnovan.qubo.vo.banner;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;

public class BannerListBody extends CommonResultListBody{
	private BannerListVo body;

	public void setBody(BannerListVo body) {
		this.body = body;
	}


	@Override
	public BannerListVo getBody() {
		return body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}
}
