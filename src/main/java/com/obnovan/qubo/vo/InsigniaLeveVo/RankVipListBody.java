/*
 * List response wrapper holding a RankVipListVo. getBody and getCommonResultList both return that
 * same object.
 */
package com.obnovan.qubo.vo.InsigniaLeveVo;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;

public class RankVipListBody extends CommonResultListBody {
	
	private RankVipListVo body;
	
	@Override
	public RankVipListVo getBody() {
		return body;
	}

	public void setBody(RankVipListVo body) {
		this.body = body;
	}

	/**
	 * Exposes the body as the generic list result, whose items come from
	 * RankVipListVo.getDataList.
	 */
	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}

}
