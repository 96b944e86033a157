/*
 * Holds four strings with plain accessors. balance and nums are text rather than numbers, so any
 * caller doing arithmetic must first parse them and handle null.
 */
package com.obnovan.qubo.vo.member_center;

/**
 * Reply of F00.85 (member center).
 */
public class MemberCenterVo {

	private String balance;
	private String nums;
	private String state;
	private String endtime;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
}
