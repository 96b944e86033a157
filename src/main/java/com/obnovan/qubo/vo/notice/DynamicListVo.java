/*
 * Carries a feed of DynamicBodyVo entries and a newnum string, and exposes the feed to
 * CommonResultList code through getDataList.
 */
package com.obnovan.qubo.vo.notice;

import com.obnovan.qubo.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

public class DynamicListVo extends CommonResultList{
	private ArrayList<DynamicBodyVo> feed;
	private String newnum;

	/**
	 * Although these accessors are named detail, they read and write the feed field, which is the
	 * same list getDataList returns.
	 */
	public ArrayList<DynamicBodyVo> getDetail() {
		return this.feed;
	}

	public void setDetail(ArrayList<DynamicBodyVo> feed) {
		this.feed = feed;
	}

	public String getNewnum() {
		return newnum;
	}

	public void setNewnum(String newnum) {
		this.newnum = newnum;
	}

	@Override
	public List getDataList() {
		return this.feed;
	}

}
