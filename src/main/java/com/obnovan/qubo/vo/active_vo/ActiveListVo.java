/*
 * Carries three count strings plus a list of ActiveVo entries; getDataList hands that list to the
 * base class, so the inherited getList returns it.
 */
package com.obnovan.qubo.vo.active_vo;

import com.obnovan.qubo.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

public class ActiveListVo extends CommonResultList{
	private String messagenums;
	public String getMessagenums() {
		return messagenums;
	}

	public void setMessagenums(String messagenums) {
		this.messagenums = messagenums;
	}

	public String getActivitynums() {
		return activitynums;
	}

	public void setActivitynums(String activitynums) {
		this.activitynums = activitynums;
	}

	public String getVideonums() {
		return videonums;
	}

	public void setVideonums(String videonums) {
		this.videonums = videonums;
	}

	String activitynums;
	String videonums;
	private ArrayList<ActiveVo> detail;
	public ArrayList<ActiveVo> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<ActiveVo> detail) {
		this.detail = detail;
	}
	/**
	 * Returns the detail field itself, so it is null when no detail was set, and changes made
	 * through it reach this object.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public List getDataList() {
		return detail;
	}
}
