/*
 * Single-field bean filled from the reply, with the token kept as a plain string.
 */
package com.obnovan.qubo.vo;

/**
 * Reply of F00.22 (change password): the new login token.
 */
public class UpdatePasswordVo {

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
