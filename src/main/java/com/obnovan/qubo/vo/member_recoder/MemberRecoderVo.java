/*
 * List result of RecodeVo entries; the getDataList override returns the detail list directly, so
 * base-class list handling sees exactly these entries.
 */
package com.obnovan.qubo.vo.member_recoder;

import com.obnovan.qubo.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description: 	会员记录
 */
public class MemberRecoderVo extends CommonResultList {


	private ArrayList<RecodeVo> detail;   


	public ArrayList<RecodeVo> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<RecodeVo> detail) {
		this.detail = detail;
	}

	/**
	 * Null when detail was never set.
	 */
	@Override
	public List getDataList() {
		return detail;
	}

}
