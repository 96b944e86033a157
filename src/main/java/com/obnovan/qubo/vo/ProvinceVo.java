/*
 * Bean holding only the name shown for one province entry.
 */
package com.obnovan.qubo.vo;

/**
 * One province of the province wheel (ProvinceListVo.province).
 */
public class ProvinceVo {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
