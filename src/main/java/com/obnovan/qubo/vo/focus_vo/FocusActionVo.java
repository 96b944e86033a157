/*
 * Holds a single string, contact, which the getter returns exactly as the setter stored it.
 */
package com.obnovan.qubo.vo.focus_vo;

/**
 * Reply of F00.13: the new follow state.
 */
public class FocusActionVo {

	private String contact;

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}
}
