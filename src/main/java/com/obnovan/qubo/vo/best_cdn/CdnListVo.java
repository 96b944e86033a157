/*
 * Holds a list of CdnVo entries and exposes it to the CommonResultList base as a raw List through
 * getDataList.
 */
package com.obnovan.qubo.vo.best_cdn;

import com.obnovan.qubo.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

public class CdnListVo extends CommonResultList {


	private ArrayList<CdnVo> detail;   


	public ArrayList<CdnVo> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<CdnVo> detail) {
		this.detail = detail;
	}

	/**
	 * Returns the detail list itself rather than a copy, and null if setDetail was never called.
	 */
	@Override
	public List getDataList() {
		return detail;
	}

}
