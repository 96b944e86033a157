package com.obnovan.qubo.vo.PayRecoder;

import com.obnovan.qubo.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged pay-record result; the rows in detail are what the base class exposes as its list.
 */
public class PayRecoderVo extends CommonResultList {
	
	private String cost;
	private String costlevel;
	private ArrayList<Pay_RecoderVo> detail;
	/**
	 * @return the costlevel
	 */
	public String getCostlevel() {
		return costlevel;
	}
	/**
	 * @param costlevel the costlevel to set
	 */
	public void setCostlevel(String costlevel) {
		this.costlevel = costlevel;
	}
	/**
	 * @return the cost
	 */
	public String getCost() {
		return cost;
	}
	/**
	 * @param cost the cost to set
	 */
	public void setCost(String cost) {
		this.cost = cost;
	}
	/**
	 * @return the detail
	 */
	public ArrayList<Pay_RecoderVo> getDetail() {
		return detail;
	}
	/**
	 * @param detail the detail to set
	 */
	public void setDetail(ArrayList<Pay_RecoderVo> detail) {
		this.detail = detail;
	}
	/**
	 * Returns the detail list itself, so changes to it are seen through getList and the response
	 * wrapper.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public List getDataList() {
		return detail;
	}

}
