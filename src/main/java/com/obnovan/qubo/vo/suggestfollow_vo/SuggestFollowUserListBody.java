/*
 * Wraps a UserListVo and returns it from both getBody and getCommonResultList, so generic list
 * code reads its detail rows through getDataList.
 */
package com.obnovan.qubo.vo.suggestfollow_vo;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;
import com.obnovan.qubo.vo.user_vo.UserListVo;

/**
 * Reply of F00.05 (suggested users).
 */
public class SuggestFollowUserListBody extends CommonResultListBody {

	private UserListVo body;

	@Override
	public UserListVo getBody() {
		return body;
	}

	public void setBody(UserListVo body) {
		this.body = body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}
}
