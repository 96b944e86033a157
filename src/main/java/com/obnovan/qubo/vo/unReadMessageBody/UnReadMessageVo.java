/*
 * messagenums is a string, so showing it as a count needs parsing and a null check.
 */
package com.obnovan.qubo.vo.unReadMessageBody;

/**
 * Reply of F00.84: count of unread messages.
 */
public class UnReadMessageVo {

	private String messagenums;

	public String getMessagenums() {
		return messagenums;
	}

	public void setMessagenums(String messagenums) {
		this.messagenums = messagenums;
	}
}
