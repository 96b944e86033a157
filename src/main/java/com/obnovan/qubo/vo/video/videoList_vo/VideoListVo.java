/*
 * Wraps a page of VideoVo rows plus four list-wide String values, and exposes the rows to its base
 * class through getDataList.
 */
package com.obnovan.qubo.vo.video.videoList_vo;

import com.obnovan.qubo.vo.base.CommonResultList;

import java.util.ArrayList;

/**
 * Video list of the video-list requests; rows are in detail.
 */
public class VideoListVo extends CommonResultList {

	private ArrayList<VideoVo> detail;
	private String account;
	private String contactnums;
	private String expression;
	private String lasttime;

	public ArrayList<VideoVo> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<VideoVo> detail) {
		this.detail = detail;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getContactnums() {
		return contactnums;
	}

	public void setContactnums(String contactnums) {
		this.contactnums = contactnums;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getLasttime() {
		return lasttime;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}

	/**
	 * Returns the very list stored in detail, not a copy, so code using getDataList and getDetail
	 * sees and changes the same rows; it is null until detail is set.
	 */
	@Override
	public ArrayList<VideoVo> getDataList() {
		return detail;
	}
}
