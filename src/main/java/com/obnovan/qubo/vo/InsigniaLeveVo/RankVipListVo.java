/*
 * Level summary for a user: photo, cost, current and next level, and the list of RankVipVo level
 * entries.
 */
package com.obnovan.qubo.vo.InsigniaLeveVo;

import android.text.TextUtils;

import com.obnovan.qubo.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

public class RankVipListVo extends CommonResultList {

	private String photo;
	/**
	 * Defaults to "0" until set.
	 */
	private String cost = "0";
	private String costlevel;
	private String nextcostlevel;
	private ArrayList<RankVipVo> detail;
	
	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	/**
	 * A null or empty level is replaced with "0" and stored, so later reads also return "0".
	 */
	public String getCostlevel() {
		if (TextUtils.isEmpty(costlevel))
			costlevel = "0";
		return costlevel;
	}

	public void setCostlevel(String costlevel) {
		this.costlevel = costlevel;
	}

	/**
	 * The accessor names drop "cost", but they read and write nextcostlevel.
	 */
	public String getNextlevel() {
		return nextcostlevel;
	}

	public void setNextlevel(String nextlevel) {
		this.nextcostlevel = nextlevel;
	}


	/**
	 * Returns the detail entries as a raw List, or null if detail was never set.
	 */
	@Override
	public List getDataList() {
		return detail;
	}

}
