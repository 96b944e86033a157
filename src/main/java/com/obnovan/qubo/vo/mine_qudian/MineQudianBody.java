/*
 * List response body for MineQudianListVo. getBody returns it typed, and getCommonResultList
 * returns the same instance, so both views share one object.
 */
package com.obnovan.qubo.vo.mine_qudian;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;

/**
 * 
 * @Description: 	得到提现界面信息列表
 */
public class MineQudianBody extends CommonResultListBody {

	private MineQudianListVo body;

	@Override
	public MineQudianListVo getBody() {
		return body;
	}

	public void setBody(MineQudianListVo body) {
		this.body = body;
	}

	@Override
	public CommonResultList getCommonResultList() {
		return body;
	}

}
