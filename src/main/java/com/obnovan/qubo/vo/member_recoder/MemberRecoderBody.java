/*
 * List response body for MemberRecoderVo. getBody returns it as Object, and getCommonResultList
 * returns the same instance through its CommonResultList base type.
 */
package com.obnovan.qubo.vo.member_recoder;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;

public class MemberRecoderBody extends CommonResultListBody {

	private MemberRecoderVo body;

	public void setBody(MemberRecoderVo body) {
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
