/*
 * Holds only the name shown for one city entry.
 */
package com.obnovan.qubo.vo;

/**
 * One city of the city wheel.
 */
public class CityVo {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
