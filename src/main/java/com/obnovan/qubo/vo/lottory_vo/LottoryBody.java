/*
 * Response body wrapping one LottoryVo; the object is stored and returned exactly as given.
 */
package com.obnovan.qubo.vo.lottory_vo;

import com.obnovan.qubo.vo.base.CommonResultBody;

/**
 * 
 * @Description: 抽奖后返回的信息
 */
public class LottoryBody extends CommonResultBody {

	private LottoryVo body;

	public LottoryVo getBody() {
		return body;
	}

	public void setBody(LottoryVo body) {
		this.body = body;
	}
	
}
