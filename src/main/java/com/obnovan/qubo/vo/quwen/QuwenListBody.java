/*
 * Wraps a QuwenListVo and returns that same object from both getBody and getCommonResultList, so
 * the generic list handling and the typed code see one instance.
 */
package com.obnovan.qubo.vo.quwen;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;

/**
 * Reply of F00.63.
 */
public class QuwenListBody extends CommonResultListBody {

	private QuwenListVo body;

	@Override
	public QuwenListVo getBody() {
		return body;
	}

	public void setBody(QuwenListVo body) {
		this.body = body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}
}
