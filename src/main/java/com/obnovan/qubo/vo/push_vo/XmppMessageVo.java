/*
 * Holds one message body as thirty-two strings and one int with plain accessors and no logic;
 * every value is stored and returned unchanged. UploadLBSVo and UserVo name their city fields
 * city1 and city2, but here they carry an underscore, so keys do not map one-to-one between these
 * classes.
 */
package com.obnovan.qubo.vo.push_vo;

/**
 * Body of an XMPP message (live-room events and chat); note city_1/city_2 here.
 */
public class XmppMessageVo {

	private String type;
	private String userid;
	private String nickname;
	private String photo;
	private String sex;
	private String age;
	/**
	 * The underscore carries into the accessor names, getCity_1 and setCity_1. Copying to or from
	 * UserVo needs explicit mapping to city1.
	 */
	private String city_1;
	private String city_2;
	/**
	 * follow and isfirst are text, not booleans, so checks must compare them with equals; ==
	 * compares references and can fail for equal strings.
	 */
	private String follow;
	private String isfirst;
	private String content;
	private String createtime;
	private String id;
	private String level;
	private String vip;
	private String officiallevel;
	private String chatframe;
	private String commenttype;
	private String red;
	private String contact;
	private String costlevel;
	private String remark;
	private String reason;
	private String special;
	private String showid;
	/**
	 * onlinenums, nums, totals and gold stay strings. Parse them before comparing or adding,
	 * because as text "10" sorts before "9".
	 */
	private String onlinenums;
	private String opt1;
	private String opt4;
	private String nums;
	private String totals;
	private String gold;
	private String scaletype;
	/**
	 * The only primitive field: when absent it reads 0, while the neighbouring nums and totals
	 * read null.
	 */
	private int optnums;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getCity_1() {
		return city_1;
	}

	public void setCity_1(String city_1) {
		this.city_1 = city_1;
	}

	public String getCity_2() {
		return city_2;
	}

	public void setCity_2(String city_2) {
		this.city_2 = city_2;
	}

	public String getFollow() {
		return follow;
	}

	public void setFollow(String follow) {
		this.follow = follow;
	}

	public String getIsfirst() {
		return isfirst;
	}

	public void setIsfirst(String isfirst) {
		this.isfirst = isfirst;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getOfficiallevel() {
		return officiallevel;
	}

	public void setOfficiallevel(String officiallevel) {
		this.officiallevel = officiallevel;
	}

	public String getChatframe() {
		return chatframe;
	}

	public void setChatframe(String chatframe) {
		this.chatframe = chatframe;
	}

	public String getCommenttype() {
		return commenttype;
	}

	public void setCommenttype(String commenttype) {
		this.commenttype = commenttype;
	}

	public String getRed() {
		return red;
	}

	public void setRed(String red) {
		this.red = red;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getCostlevel() {
		return costlevel;
	}

	public void setCostlevel(String costlevel) {
		this.costlevel = costlevel;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public String getShowid() {
		return showid;
	}

	public void setShowid(String showid) {
		this.showid = showid;
	}

	public String getOnlinenums() {
		return onlinenums;
	}

	public void setOnlinenums(String onlinenums) {
		this.onlinenums = onlinenums;
	}

	public String getOpt1() {
		return opt1;
	}

	public void setOpt1(String opt1) {
		this.opt1 = opt1;
	}

	public String getOpt4() {
		return opt4;
	}

	public void setOpt4(String opt4) {
		this.opt4 = opt4;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getTotals() {
		return totals;
	}

	public void setTotals(String totals) {
		this.totals = totals;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getScaletype() {
		return scaletype;
	}

	public void setScaletype(String scaletype) {
		this.scaletype = scaletype;
	}

	public int getOptnums() {
		return optnums;
	}

	public void setOptnums(int optnums) {
		this.optnums = optnums;
	}
}
