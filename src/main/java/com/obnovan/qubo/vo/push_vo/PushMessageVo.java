/*
 * A Serializable holder of four strings and one int, type, with plain accessors and no logic.
 */
package com.obnovan.qubo.vo.push_vo;

import java.io.Serializable;

/**
 * Payload of a MiPush message.
 */
public class PushMessageVo implements Serializable {

	/**
	 * Fixes the serialized version; altering it breaks reading instances serialized before the
	 * change.
	 */
	private static final long serialVersionUID = 1L;

	private String userid;
	private String star;
	private String vip;
	private String shark;
	/**
	 * A primitive int, unlike the other fields, so an instance never given a type reads 0 rather
	 * than null. Callers cannot tell a missing type from 0.
	 */
	private int type;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getShark() {
		return shark;
	}

	public void setShark(String shark) {
		this.shark = shark;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
