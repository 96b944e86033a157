/*
 * Base response type holding a ResultHeaderVo header, to which each subclass adds its own body.
 */
package com.obnovan.qubo.vo.base;

import com.obnovan.paging.vo.ResultHeaderVo;

public class CommonResultBody {

	protected ResultHeaderVo header;

	public ResultHeaderVo getHeader() {
		return header;
	}

	public void setHeader(ResultHeaderVo header) {
		this.header = header;
	}
}
