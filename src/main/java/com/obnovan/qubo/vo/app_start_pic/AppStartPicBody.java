/*
 * Response wrapper with the inherited header and one AppStartAppVo body, null until setBody is
 * called.
 */
package com.obnovan.qubo.vo.app_start_pic;

import com.obnovan.qubo.vo.base.CommonResultBody;

public class AppStartPicBody extends CommonResultBody {
	private AppStartAppVo body;

	public AppStartAppVo getBody() {
		return body;
	}

	public void setBody(AppStartAppVo body) {
		this.body = body;
	}
}
