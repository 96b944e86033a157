/*
 * Holds two separate PropVo lists, one of VIP cards and one of function props.
 */
package com.obnovan.qubo.vo.proAndVip;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.prop_vo.PropVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 道具和VIP类
 *
 */
public class ProAndVipVo extends CommonResultList{
	
	/**VIP列表*/
	private ArrayList<PropVo> vip;
	/**功能道具列表*/
	private ArrayList<PropVo> item;
	
	public ArrayList<PropVo> getVip() {
		return vip;
	}
	
	public void setVip(ArrayList<PropVo> vip) {
		this.vip = vip;
	}
	
	public ArrayList<PropVo> getItem() {
		return item;
	}
	
	public void setItem(ArrayList<PropVo> item) {
		this.item = item;
	}

	/**
	 * Only the VIP list is returned here, so generic list code that calls getDataList sees the vip
	 * entries and none of the item entries.
	 */
	@Override
	public List getDataList() {
		return vip;
	}
}
