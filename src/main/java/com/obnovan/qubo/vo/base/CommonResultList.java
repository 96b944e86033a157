/*
 * Abstract base for paged results: it stores the pager, and getList returns whatever the
 * subclass's getDataList supplies.
 */
package com.obnovan.qubo.vo.base;

import com.obnovan.paging.vo.PagerVo;

import java.util.List;

public abstract class CommonResultList {
	@SuppressWarnings("rawtypes")
	protected List list;
	protected PagerVo pager;


	public PagerVo getPager() {
		return pager;
	}

	public void setPager(PagerVo pager) {
		this.pager = pager;
	}
	@SuppressWarnings("rawtypes")
	public List getList() {
		return getDataList();
	}
	@SuppressWarnings({ "rawtypes" })
	public abstract  List getDataList();
}
