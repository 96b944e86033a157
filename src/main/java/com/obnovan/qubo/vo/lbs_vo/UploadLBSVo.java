/*
 * Carries two independent strings, city1 and city2, each stored and returned unchanged by its own
 * accessor pair; nothing links or checks them.
 */
package com.obnovan.qubo.vo.lbs_vo;

/**
 * Reply of F00.02: cities of the uploaded location.
 */
public class UploadLBSVo {

	private String city1;
	private String city2;

	public String getCity1() {
		return city1;
	}

	public void setCity1(String city1) {
		this.city1 = city1;
	}

	public String getCity2() {
		return city2;
	}

	public void setCity2(String city2) {
		this.city2 = city2;
	}
}
