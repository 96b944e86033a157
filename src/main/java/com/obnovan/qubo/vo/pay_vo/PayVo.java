/*
 * Carries six strings from the pay replies. Because it implements Serializable and all its fields
 * are Strings, a whole instance can be written out with Java serialization.
 */
package com.obnovan.qubo.vo.pay_vo;

import java.io.Serializable;

/**
 * Reply of the pay requests (F00.75 order, F00.77 state, F00.78 balance pay).
 */
public class PayVo implements Serializable {

	/**
	 * Fixes the serialized form's version; changing this value makes instances serialized earlier
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String orderid;
	/**
	 * Stored and returned exactly as set; this class does not check its content.
	 */
	private String sign;
	private String openservice;
	private String account;
	private String costlevel;
	private String lotterynums;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getOpenservice() {
		return openservice;
	}

	public void setOpenservice(String openservice) {
		this.openservice = openservice;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCostlevel() {
		return costlevel;
	}

	public void setCostlevel(String costlevel) {
		this.costlevel = costlevel;
	}

	public String getLotterynums() {
		return lotterynums;
	}

	public void setLotterynums(String lotterynums) {
		this.lotterynums = lotterynums;
	}
}
