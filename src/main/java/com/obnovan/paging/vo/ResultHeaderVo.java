/*
 * Plain holder for a response header's result text and result ID. Both are kept unparsed as
 * strings.
 */
package com.obnovan.paging.vo;

/**
 * The "header" of every response; processResult moves the server code to resultID.
 */
public class ResultHeaderVo {

	private String result;
	private String resultID;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResultID() {
		return resultID;
	}

	public void setResultID(String resultID) {
		this.resultID = resultID;
	}
}
