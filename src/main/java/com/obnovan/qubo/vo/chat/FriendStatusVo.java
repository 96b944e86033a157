/*
 * Plain holder of four independent string fields (report, follow, black and refuse), each read and
 * written with no parsing or validation.
 */
package com.obnovan.qubo.vo.chat;

public class FriendStatusVo {

	/**
	 * All four values are kept as raw strings, so callers must interpret or convert them
	 * themselves.
	 */
	private String report;
	private String follow;
	private String black;
	private String refuse;

	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
	}

	public String getFollow() {
		return follow;
	}

	public void setFollow(String follow) {
		this.follow = follow;
	}

	public String getBlack() {
		return black;
	}

	public void setBlack(String black) {
		this.black = black;
	}

	public String getRefuse() {
		return refuse;
	}

	public void setRefuse(String refuse) {
		this.refuse = refuse;
	}
}
