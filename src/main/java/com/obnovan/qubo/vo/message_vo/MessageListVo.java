/*
 * List result of MessageVo entries. It also carries three page-level strings, vip, expression and
 * messagetime, which sit beside the list rather than inside each entry.
 */
package com.obnovan.qubo.vo.message_vo;

import com.obnovan.qubo.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description: 	信息界面列表 
 */
public class MessageListVo extends CommonResultList {

	/**
	 * Kept as a raw string; no flag parsing or conversion happens here.
	 */
	private String vip;

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	private String expression;
	/**
	 * Stored as received, with no date parsing or formatting in this class.
	 */
	private String messagetime;
	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getMessagetime() {
		return messagetime;
	}

	public void setMessagetime(String messagetime) {
		this.messagetime = messagetime;
	}

	private ArrayList<MessageVo> detail; 

	public ArrayList<MessageVo> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<MessageVo> detail) {
		this.detail = detail;
	}

	/**
	 * Returns the list reference that setDetail stored, not a copy.
	 */
	@Override
	public List getDataList() {
		return detail;
	}
}
