/*
 * Holds one record's four values as raw Strings with plain getters and setters; type and
 * receivetype are not checked against any set of codes, and date is not parsed.
 */
package com.obnovan.qubo.vo.wealfare;

/**
 * One welfare record row (F00.102).
 */
public class WelfareVo {

	private String type;
	private String receivetype;
	private String srcuid;
	private String date;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getReceivetype() {
		return receivetype;
	}

	public void setReceivetype(String receivetype) {
		this.receivetype = receivetype;
	}

	public String getSrcuid() {
		return srcuid;
	}

	public void setSrcuid(String srcuid) {
		this.srcuid = srcuid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
