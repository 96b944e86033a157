/*
 * Response wrapper holding one PayRecoderVo, returned both as the raw body and as the list source
 * that the inherited getList and getPager read.
 */
package com.obnovan.qubo.vo.PayRecoder;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;

public class PayRecoderBody extends CommonResultListBody {
	private PayRecoderVo body;
	public void setBody(PayRecoderVo body) {
		this.body = body;
	}
	@Override
	public Object getBody() {
		return body;
	}
	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}

}
