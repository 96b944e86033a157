/*
 * Holds an activity time string and a list of NewActiveVo entries, and exposes that list to
 * CommonResultList code through getDataList.
 */
package com.obnovan.qubo.vo.new_active_list_vo;

import com.obnovan.qubo.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

public class NewActiveListVo extends CommonResultList {
	/**
	 * Starts as an empty string, so getActivitytime returns non-null until it is explicitly set to
	 * null.
	 */
	String activitytime ="";
	private ArrayList<NewActiveVo> detail;
	
	public String getActivitytime() {
		return activitytime;
	}

	public void setActivitytime(String activitytime) {
		this.activitytime = activitytime;
	}

	public ArrayList<NewActiveVo> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<NewActiveVo> detail) {
		this.detail = detail;
	}

	/**
	 * Returns the detail list itself as a raw List. It is null until setDetail is called.
	 */
	@Override
	public List getDataList() {
		return detail;
	}
}
