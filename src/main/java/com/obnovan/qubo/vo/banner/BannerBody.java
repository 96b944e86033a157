/*
 * Response wrapper pairing the inherited header with a single BannerVo body.
 */
package com.obnovan.qubo.vo.banner;

import com.obnovan.qubo.vo.base.CommonResultBody;

public class BannerBody extends CommonResultBody {
	private BannerVo body;


	public BannerVo getBody() {
		return body;
	}

	public void setBody(BannerVo body) {
		this.body = body;
	}
}
