/*
 * Holds only the pay answer, kept as a string.
 */
package com.obnovan.qubo.vo.check_isPay;

/**
 * Reply of F00.112 (has the user paid before).
 */
public class CheckIsVo {

	private String pay;

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}
}
