/*
 * Response envelope for the prop and VIP listing. It returns its ProAndVipVo both as the typed
 * body and as the CommonResultList that generic list handling reads.
 */
package com.obnovan.qubo.vo.proAndVip;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;

/**
 * 道具和VIP列表信息封装
 *
 */
public class ProAndVipListBody extends CommonResultListBody{
	
	/**道具和VIP类*/
	private ProAndVipVo body;
	
	public void setBody(ProAndVipVo body) {
		this.body = body;
	}

	@Override
	public ProAndVipVo getBody() {
		return body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}
}
