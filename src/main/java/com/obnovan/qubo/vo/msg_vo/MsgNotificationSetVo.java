/*
 * Holds four strings with plain accessors. btime and etime stay raw text, so any format check or
 * comparison of the pair happens outside this class.
 */
package com.obnovan.qubo.vo.msg_vo;

/**
 * Reply of F00.24: push switch and quiet hours.
 */
public class MsgNotificationSetVo {

	private String push;
	private String btime;
	private String etime;
	private String ruleurl;

	public String getPush() {
		return push;
	}

	public void setPush(String push) {
		this.push = push;
	}

	public String getBtime() {
		return btime;
	}

	public void setBtime(String btime) {
		this.btime = btime;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public String getRuleurl() {
		return ruleurl;
	}

	public void setRuleurl(String ruleurl) {
		this.ruleurl = ruleurl;
	}
}
