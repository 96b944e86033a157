/*
 * Serializable value for one entry, holding an id, a push URL and two further URL strings; only id
 * and pushurl are set when it is constructed.
 */
package com.obnovan.qubo.vo.best_cdn;

import java.io.Serializable;

public class CdnVo implements Serializable{
	/**
	 * A fixed value means Java serialization does not compute a new id whenever the class changes.
	 */
	private static final long serialVersionUID = 766699163649738816L;

	private String url;
	private String vurl;
	private String id;
	private String pushurl;
	
	/**
	 * This is the only constructor: url and vurl stay null until their setters run, and the class
	 * has no no-argument constructor.
	 */
	public CdnVo(String id, String pushurl) {
		this.id = id;
		this.pushurl = pushurl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVurl() {
		return vurl;
	}

	public void setVurl(String vurl) {
		this.vurl = vurl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPushurl() {
		return pushurl;
	}

	public void setPushurl(String pushurl) {
		this.pushurl = pushurl;
	}
	
	
	
}
