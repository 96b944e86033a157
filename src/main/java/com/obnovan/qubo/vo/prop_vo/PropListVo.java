/*
 * Carries an account balance string, a list of PropVo entries and the last update time.
 */
package com.obnovan.qubo.vo.prop_vo;

import com.obnovan.qubo.vo.base.CommonResultList;

import java.util.ArrayList;

public class PropListVo extends CommonResultList {

	/**
	 * Read and written through getBalance and setBalance, not through accessors named account.
	 */
	private String account;
	private ArrayList<PropVo> detail;
	//最新的更新时间
	private String lasttime;

	
	public String getLasttime() {
		return lasttime;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}

	public String getBalance() {
		return account;
	}

	public void setBalance(String balance) {
		this.account = balance;
	}

	public ArrayList<PropVo> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<PropVo> detail) {
		this.detail = detail;
	}

	/**
	 * Narrows the return type to ArrayList<PropVo> and returns the same detail list as getDetail.
	 */
	@Override
	public ArrayList<PropVo> getDataList() {
		return detail;
	}
}
