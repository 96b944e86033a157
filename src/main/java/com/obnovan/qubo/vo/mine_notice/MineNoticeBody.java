/*
 * Response body wrapping one MineNoticeVo, with a plain getter and setter.
 */
package com.obnovan.qubo.vo.mine_notice;

import com.obnovan.qubo.vo.base.CommonResultBody;

/**
 * @Description:	获取首页公告
 */
public class MineNoticeBody extends CommonResultBody {

	private MineNoticeVo body;

	public MineNoticeVo getBody() {
		return body;
	}

	public void setBody(MineNoticeVo body) {
		this.body = body;
	}

}
