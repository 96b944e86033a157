/*
 * Holds one message row as eighteen strings with plain accessors. getEnterQuwenVo copies six of
 * them into a new QuwenVo, so a message row can be passed to code that expects a quwen entry. On
 * that QuwenVo, cover, photo, nickname, opt4 and expression stay null.
 */
package com.obnovan.qubo.vo.message_vo;

import com.obnovan.qubo.vo.quwen.QuwenVo;

/**
 * One message-center row (F00.72); a type "6" row opens the quwen named by showid.
 */
public class MessageVo {

	private String messagetype;
	private String producttype;
	private String functype;
	private String title;
	private String content;
	private String describe;
	private String keyword;
	private String photo;
	private String createtime;
	private String fuid;
	private String star;
	private String vip;
	private String labelid;
	private String linkurl;
	/**
	 * One of the six fields getEnterQuwenVo passes on; the others are title, url, liveurl,
	 * shareurl and createtime.
	 */
	private String showid;
	private String url;
	private String liveurl;
	private String shareurl;

	public String getMessagetype() {
		return messagetype;
	}

	public void setMessagetype(String messagetype) {
		this.messagetype = messagetype;
	}

	public String getProducttype() {
		return producttype;
	}

	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}

	public String getFunctype() {
		return functype;
	}

	public void setFunctype(String functype) {
		this.functype = functype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getFuid() {
		return fuid;
	}

	public void setFuid(String fuid) {
		this.fuid = fuid;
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

	public String getLabelid() {
		return labelid;
	}

	public void setLabelid(String labelid) {
		this.labelid = labelid;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public String getShowid() {
		return showid;
	}

	public void setShowid(String showid) {
		this.showid = showid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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

	/**
	 * Builds a fresh QuwenVo on every call, so setting values on the result never changes this
	 * row. Null fields pass through as null. photo is not copied even though both classes have it.
	 */
	public QuwenVo getEnterQuwenVo() {
		QuwenVo vo = new QuwenVo();
		vo.setShowid(showid);
		vo.setTitle(title);
		vo.setUrl(url);
		vo.setLiveurl(liveurl);
		vo.setShareurl(shareurl);
		vo.setCreatetime(createtime);
		return vo;
	}
}
