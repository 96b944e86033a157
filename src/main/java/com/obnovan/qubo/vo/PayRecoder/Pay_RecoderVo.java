/*
 * Plain bean for one spending record. Every value, amounts and counts included, is kept as the
 * string the server sent.
 */
package com.obnovan.qubo.vo.PayRecoder;

/**
 * One spending record row (F00.88).
 */
public class Pay_RecoderVo {

	private String productname;
	private String producttype;
	/**
	 * money and pmoney are stored as text, so any arithmetic on them needs parsing first.
	 */
	private String money;
	private String pmoney;
	private String nums;
	private String paytype;
	private String owner;
	/**
	 * Kept as the server's string; nothing here parses it into a date.
	 */
	private String createtime;

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getProducttype() {
		return producttype;
	}

	public void setProducttype(String producttype) {
		this.producttype = producttype;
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

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
