/*
 * Supplies a wheel with province names. The item count is the list size, and each item's text is
 * the name of the ProvinceVo at that index.
 */
package com.obnovan.qubo.widget.wheel.adapters;

import android.content.Context;

import com.obnovan.qubo.vo.ProvinceVo;

import java.util.ArrayList;

/**
 * Wheel adapter showing province names.
 */
public class ProvinceTextAdapter extends AbstractWheelTextAdapter{
    
	private ArrayList<ProvinceVo> province;

	public ProvinceTextAdapter(Context context,  ArrayList<ProvinceVo> province) {
		super(context);
		this.context = context;
		this.province = province;
	}
    
	@Override
	public int getItemsCount() {
		return province.size();
	}
	
	@Override
	protected CharSequence getItemText(int index) {
		// Index must lie in 0 to size minus 1, or the list throws.
		return province.get(index).getName();
	}
	
	
}
