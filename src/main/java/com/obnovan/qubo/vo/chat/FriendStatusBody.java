/*
 * Response body carrying a single FriendStatusVo, stored and returned as given through setBody and
 * getBody.
 */
package com.obnovan.qubo.vo.chat;

import com.obnovan.qubo.vo.base.CommonResultBody;

public class FriendStatusBody extends CommonResultBody {

	private FriendStatusVo body;

	public FriendStatusVo getBody() {
		return body;
	}

	public void setBody(FriendStatusVo body) {
		this.body = body;
	}
}
