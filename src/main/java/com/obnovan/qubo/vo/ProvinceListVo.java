/*
 * Holds the list of ProvinceVo entries, null until set.
 */
package com.obnovan.qubo.vo;

import java.util.ArrayList;

public class ProvinceListVo {

	private ArrayList<ProvinceVo> province;

	public ArrayList<ProvinceVo> getProvince() {
		return province;
	}

	public void setProvince(ArrayList<ProvinceVo> province) {
		this.province = province;
	}
	

}
