/*
 * Wraps a PayVo payload in the shared CommonResultBody response envelope.
 */
package com.obnovan.qubo.vo.pay_vo;

import com.obnovan.qubo.vo.base.CommonResultBody;

public class PayBody extends CommonResultBody {
	private PayVo body;

	public PayVo getBody() {
		return body;
	}

	public void setBody(PayVo body) {
		this.body = body;
	}
}
