/*
 * Adapts a response body to ResponseBodyBase by reading the list and pager from the
 * CommonResultList a subclass supplies, giving null for both when that object is null.
 */
package com.obnovan.qubo.vo.base;

import com.obnovan.paging.vo.PagerVo;
import com.obnovan.paging.vo.ResponseBodyBase;

import java.util.List;

public abstract class CommonResultListBody extends CommonResultBody implements ResponseBodyBase{
	@SuppressWarnings("rawtypes")
	@Override
	public List getList() {
		return getCommonResultList() != null ? getCommonResultList().getList() : null;
	}
	
	@Override
	public PagerVo getPager() {
		return getCommonResultList() != null ? getCommonResultList().getPager() : null;
	}
	public abstract CommonResultList getCommonResultList();
}
