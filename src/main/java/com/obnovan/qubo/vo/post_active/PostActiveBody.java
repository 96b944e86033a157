/*
 * Response envelope that carries the PostActiveVo payload for a newly published activity.
 */
package com.obnovan.qubo.vo.post_active;

import com.obnovan.qubo.vo.base.CommonResultBody;

/**
 * 发布新活动返回信息封装类
 */
public class PostActiveBody extends CommonResultBody {
	/** 服务端响应信息包体 */
	private PostActiveVo body;

	public PostActiveVo getBody() {
		return body;
	}

	public void setBody(PostActiveVo body) {
		this.body = body;
	}

}
