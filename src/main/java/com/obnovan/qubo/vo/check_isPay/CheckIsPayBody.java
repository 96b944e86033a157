/*
 * Response body wrapping a single CheckIsVo, with a plain getter and setter and no other
 * behaviour.
 */
package com.obnovan.qubo.vo.check_isPay;

import com.obnovan.qubo.vo.base.CommonResultBody;

/**
 * 
 * @Description: 查询是否购买使用Vip视频
 */
public class CheckIsPayBody extends CommonResultBody {

	private CheckIsVo body;

	public CheckIsVo getBody() {
		return body;
	}

	public void setBody(CheckIsVo body) {
		this.body = body;
	}

	
}
