/*
 * List response body for MessageListVo. It is exposed typed through getBody and as a
 * CommonResultList through getCommonResultList, and both return the one stored object.
 */
package com.obnovan.qubo.vo.message_vo;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;

public class MessageListBody extends CommonResultListBody {

	private MessageListVo body;

	public void setBody(MessageListVo body) {
		this.body = body;
	}

	@Override
	public MessageListVo getBody() {
		return body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}

}
