/*
 * List result holding FocusPersonVo entries; getDataList returns the detail list unchanged, as a
 * raw List.
 */
package com.obnovan.qubo.vo.focus;

import com.obnovan.qubo.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

public class FocusPersonListVo extends CommonResultList {


	private ArrayList<FocusPersonVo> detail;   


	public ArrayList<FocusPersonVo> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<FocusPersonVo> detail) {
		this.detail = detail;
	}

	/**
	 * Same reference that getDetail returns, and null when no detail was set.
	 */
	@Override
	public List getDataList() {
		return detail;
	}


}
