/*
 * Bean for one money record row. Every field, amounts and times included, is kept as the string
 * received.
 */
package com.obnovan.qubo.vo.deposit;

/**
 * One income (F00.87) or withdrawal (F00.89) record row.
 */
public class DepositVo {

	private String type;
	/**
	 * money and pmoney are separate text amounts, and nothing here relates or parses them.
	 */
	private String money;
	private String pmoney;
	/**
	 * state is text, and this class gives no meaning to its values.
	 */
	private String state;
	private String remark;
	private String param;
	private String mobile;
	/**
	 * month is a separate string from createtime and audittime, and none of the three is parsed.
	 */
	private String month;
	/**
	 * Stays null when the reply omits it.
	 */
	private String audittime;
	private String createtime;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPmoney() {
		return pmoney;
	}

	public void setPmoney(String pmoney) {
		this.pmoney = pmoney;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getAudittime() {
		return audittime;
	}

	public void setAudittime(String audittime) {
		this.audittime = audittime;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
