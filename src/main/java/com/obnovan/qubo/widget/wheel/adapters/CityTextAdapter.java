/*
 * Supplies a wheel with city names. The item count and each item's text both come from the CityVo
 * list, which setCityVos can replace.
 */
package com.obnovan.qubo.widget.wheel.adapters;

import android.content.Context;

import com.obnovan.qubo.vo.CityVo;

import java.util.ArrayList;

/**
 * Wheel adapter showing city names.
 */
public class CityTextAdapter extends AbstractWheelTextAdapter{
    
	private ArrayList<CityVo> cityVos;

	public CityTextAdapter(Context context,  ArrayList<CityVo> cityVos) {
		super(context);
		this.context = context;
		this.cityVos = cityVos;
	}
    
	@Override
	public int getItemsCount() {
		// An empty list gives a wheel with no items; a null list makes this throw a
		// NullPointerException.
		return cityVos.size();
	}
	
	@Override
	protected CharSequence getItemText(int index) {
		// Index must lie in 0 to size minus 1; the text is the city's getName value.
		return cityVos.get(index).getName();
	}

	public ArrayList<CityVo> getCityVos() {
		return cityVos;
	}

	public void setCityVos(ArrayList<CityVo> cityVos) {
		this.cityVos = cityVos;
	}
}
