/*
 * Response body wrapping one MemberCenterVo; getBody returns whatever setBody last stored, and
 * null before that.
 */
package com.obnovan.qubo.vo.member_center;

import com.obnovan.qubo.vo.base.CommonResultBody;

/**
 * 
 * @Description: 	会员中心
 */
public class MemberCenterBody extends CommonResultBody {

	private MemberCenterVo body;

	public MemberCenterVo getBody() {
		return body;
	}

	public void setBody(MemberCenterVo body) {
		this.body = body;
	}
	
}
