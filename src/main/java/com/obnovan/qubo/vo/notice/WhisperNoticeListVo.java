/*
 * Carries a list of WhisperNoticeVo entries and a newnum string. getDetail and getDataList return
 * the same list instance, so changes made through one are seen through the other.
 */
package com.obnovan.qubo.vo.notice;

import com.obnovan.qubo.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

public class WhisperNoticeListVo extends CommonResultList{
	private ArrayList<WhisperNoticeVo> detail;
	private String newnum;

	public ArrayList<WhisperNoticeVo> getDetail() {
		return this.detail;
	}

	public void setDetail(ArrayList<WhisperNoticeVo> detail) {
		this.detail = detail;
	}

	public String getNewnum() {
		return newnum;
	}

	public void setNewnum(String newnum) {
		this.newnum = newnum;
	}

	@Override
	public List getDataList() {
		return this.detail;
	}

}
