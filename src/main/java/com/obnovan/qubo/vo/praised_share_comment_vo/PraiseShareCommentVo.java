/*
 * Holds four strings with plain accessors. delay is text too, so a caller treating it as a number
 * must parse it and cope with null or non-numeric input.
 */
package com.obnovan.qubo.vo.praised_share_comment_vo;

/**
 * Reply of F00.15 (praise / share / comment).
 */
public class PraiseShareCommentVo {

	private String delay;
	private String detail;
	private String did;
	private String opt1;

	public String getDelay() {
		return delay;
	}

	public void setDelay(String delay) {
		this.delay = delay;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getOpt1() {
		return opt1;
	}

	public void setOpt1(String opt1) {
		this.opt1 = opt1;
	}
}
