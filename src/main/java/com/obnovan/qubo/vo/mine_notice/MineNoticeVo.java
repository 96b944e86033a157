/*
 * Holds a single string field, benefitnums, with a getter and setter and no conversion.
 */
package com.obnovan.qubo.vo.mine_notice;

/**
 * 
 * @Description: 	首页公告
 */
public class MineNoticeVo {

	private String benefitnums;

	public String getBenefitnums() {
		return benefitnums;
	}

	public void setBenefitnums(String benefitnums) {
		this.benefitnums = benefitnums;
	}


	
	
}
