/*
 * A Serializable row of eleven strings with plain accessors. MessageVo.getEnterQuwenVo fills only
 * showid, title, url, liveurl, shareurl and createtime, so code reading cover, photo, nickname,
 * opt4 or expression must allow null.
 */
package com.obnovan.qubo.vo.quwen;

import java.io.Serializable;

/**
 * One quwen (funny video) row (F00.63).
 */
public class QuwenVo implements Serializable {

	/**
	 * Fixes the serialized version; changing it stops earlier serialized instances from being read
	 * back.
	 */
	private static final long serialVersionUID = 1L;

	private String showid;
	private String title;
	private String cover;
	private String url;
	private String photo;
	private String nickname;
	private String createtime;
	private String opt4;
	private String liveurl;
	private String shareurl;
	/**
	 * QuwenListVo also has an expression field, but it is a separate value; nothing here copies
	 * one into the other.
	 */
	private String expression;

	public String getShowid() {
		return showid;
	}

	public void setShowid(String showid) {
		this.showid = showid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getOpt4() {
		return opt4;
	}

	public void setOpt4(String opt4) {
		this.opt4 = opt4;
	}

	public String getLiveurl() {
		return liveurl;
	}

	public void setLiveurl(String liveurl) {
		this.liveurl = liveurl;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}
}
