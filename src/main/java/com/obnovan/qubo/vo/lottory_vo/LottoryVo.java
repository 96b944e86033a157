/*
 * Wraps one string, type, which is stored and read back unchanged.
 */
package com.obnovan.qubo.vo.lottory_vo;

/**
 * Reply of F00.100: the lottery prize type.
 */
public class LottoryVo {

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
