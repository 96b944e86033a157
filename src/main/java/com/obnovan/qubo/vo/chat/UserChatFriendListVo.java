/*
 * List result that holds ChatFriendVo entries plus a totalletters string; getDataList hands the
 * entries to the CommonResultList base.
 */
package com.obnovan.qubo.vo.chat;

import com.obnovan.qubo.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

public class UserChatFriendListVo extends CommonResultList {

	private ArrayList<ChatFriendVo> detail; 

	/**
	 * Stored as a string next to the list and not derived from it; nothing here ties it to the
	 * list's size.
	 */
	private String totalletters;

	public ArrayList<ChatFriendVo> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<ChatFriendVo> detail) {
		this.detail = detail;
	}

	public String getTotalletters() {
		return totalletters;
	}

	public void setTotalletters(String totalletters) {
		this.totalletters = totalletters;
	}

	/**
	 * Returns the same ArrayList as getDetail, so a change made through either one shows in both.
	 */
	@Override
	public List getDataList() {
		return detail;
	}

}
