/*
 * Bean for one banner entry: the picture in url, a separate forwordurl, and the fields userid,
 * star and vip, all kept as strings.
 */
package com.obnovan.qubo.vo.banner;

/**
 * One banner of the video square (F00.107).
 */
public class BannerVo {

	/**
	 * type is text, and this class gives no meaning to its values.
	 */
	private String type;
	private String url;
	private String forwordurl;
	private String title;
	private String userid;
	/**
	 * star and vip are strings, not booleans or numbers.
	 */
	private String star;
	private String vip;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getForwordurl() {
		return forwordurl;
	}

	public void setForwordurl(String forwordurl) {
		this.forwordurl = forwordurl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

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
}
