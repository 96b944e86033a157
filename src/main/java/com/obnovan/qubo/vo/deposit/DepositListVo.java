/*
 * List reply for income or withdrawal records. getDataList hands the detail rows to
 * CommonResultList's callers, while cash or total carries the summary figure.
 */
package com.obnovan.qubo.vo.deposit;

import com.obnovan.qubo.vo.base.CommonResultList;

import java.util.ArrayList;

/**
 * Income (F00.87, total) or withdrawal (F00.89, cash) list.
 */
public class DepositListVo extends CommonResultList {

	private ArrayList<DepositVo> detail;
	private String cash;
	private String total;

	public ArrayList<DepositVo> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<DepositVo> detail) {
		this.detail = detail;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * Returns the same list object as getDetail rather than a copy, and null when detail was never
	 * set.
	 */
	@Override
	public ArrayList<DepositVo> getDataList() {
		return detail;
	}
}
