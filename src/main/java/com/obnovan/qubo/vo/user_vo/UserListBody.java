/*
 * Returns the UserListVo from both getBody and getCommonResultList, so generic list code iterates
 * its detail rows through getDataList.
 */
package com.obnovan.qubo.vo.user_vo;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;

/**
 * Reply of the user-list requests.
 */
public class UserListBody extends CommonResultListBody {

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
