/*
 * Wraps a PraiseShareCommentVo payload in the shared CommonResultBody response envelope, with a
 * plain getter and setter.
 */
package com.obnovan.qubo.vo.praised_share_comment_vo;

import com.obnovan.qubo.vo.base.CommonResultBody;

public class PraiseShareCommentBody extends CommonResultBody{

	private PraiseShareCommentVo body;

	public PraiseShareCommentVo getBody() {
		return body;
	}

	public void setBody(PraiseShareCommentVo body) {
		this.body = body;
	}
}
