/*
 * Response wrapper whose body holds a RankVipListVo, on top of what CommonResultBody supplies.
 */
package com.obnovan.qubo.vo.InsigniaLeveVo;

import com.obnovan.qubo.vo.base.CommonResultBody;

public class RankVipBody extends CommonResultBody {
	
	private RankVipListVo body;

	public RankVipListVo getBody() {
		return body;
	}

	public void setBody(RankVipListVo body) {
		this.body = body;
	}

}
