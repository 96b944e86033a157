/*
 * Version info bean. Its fields are public and also have accessors, so they can be read or set
 * either way.
 */
package com.obnovan.qubo.vo;

/**
 * Latest app version (F00.31): version, release notes, download url, forcedupgrade "1" = forced.
 */
public class SoftVo {

	/**
	 * Kept as a string, so comparing it with the installed version needs parsing first.
	 */
	public String versionCode;
	public String content;
	public String downurl;
	public String forcedupgrade;

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDownurl() {
		return downurl;
	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}

	public String getForcedupgrade() {
		return forcedupgrade;
	}

	public void setForcedupgrade(String forcedupgrade) {
		this.forcedupgrade = forcedupgrade;
	}
}
