/*
 * List response wrapper holding a UserChatFriendListVo. getBody and getCommonResultList both
 * return that same object.
 */
package com.obnovan.qubo.vo;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;
import com.obnovan.qubo.vo.chat.UserChatFriendListVo;

public class UserChatFriendListBody extends CommonResultListBody{
	
	private UserChatFriendListVo body;

	@Override
	public UserChatFriendListVo getBody() {
		return body;
	}

	public void setBody(UserChatFriendListVo body) {
		this.body = body;
	}

	/**
	 * Lets the list base class read the friend list through the generic list type.
	 */
	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}

}
