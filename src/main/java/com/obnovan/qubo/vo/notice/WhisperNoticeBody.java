/*
 * Response envelope holding a WhisperNoticeListVo. getBody and getCommonResultList both return
 * that one field, so typed and generic list callers share the object.
 */
package com.obnovan.qubo.vo.notice;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;

public class WhisperNoticeBody extends CommonResultListBody {
	private WhisperNoticeListVo body;

	@Override
	public WhisperNoticeListVo getBody() {
		return body;
	}

	public void setBody(WhisperNoticeListVo mwhisperNoticelist) {
		this.body = mwhisperNoticelist;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}

}
