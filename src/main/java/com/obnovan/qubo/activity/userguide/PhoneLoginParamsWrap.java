package com.obnovan.qubo.activity.userguide;

/**
 * Mobile number and password typed on the login screen.
 */
public class PhoneLoginParamsWrap {

	private String phoneNum;
	private String password;

	public PhoneLoginParamsWrap(String phoneNum, String password) {
		this.phoneNum = phoneNum;
		this.password = password;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getPassword() {
		return password;
	}
}
