/*
 * Holds one comment as a plain bean: every value is a String with a matching getter and setter,
 * and nothing is parsed, checked or derived, so each field stays null until a setter or the JSON
 * binding fills it. Numeric-looking values such as level, vip, favor and red arrive as text, and
 * callers must parse them and cope with null or non-numeric values themselves.
 */
package com.obnovan.qubo.vo.video.comment_vo;

/**
 * One comment of a video or quwen (F00.18), also built locally from XMPP comments.
 */
public class VideoCommentVo {

	private String id;
	private String userid;
	private String nickname;
	private String photo;
	private String level;
	private String vip;
	private String officiallevel;
	private String star;
	private String chatframe;
	private String content;
	/**
	 * commenttype is stored exactly as given; this class places no restriction on its values.
	 */
	private String commenttype;
	private String red;
	/**
	 * reuserid and renickname are independent of userid and nickname; setting one pair leaves the
	 * other pair untouched.
	 */
	private String reuserid;
	private String renickname;
	private String favor;
	private String opt1;
	/**
	 * createtime and date are kept separately and neither is computed from the other, so a comment
	 * built by hand must set both if its reader uses both.
	 */
	private String createtime;
	private String date;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getChatframe() {
		return chatframe;
	}

	public void setChatframe(String chatframe) {
		this.chatframe = chatframe;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getReuserid() {
		return reuserid;
	}

	public void setReuserid(String reuserid) {
		this.reuserid = reuserid;
	}

	public String getRenickname() {
		return renickname;
	}

	public void setRenickname(String renickname) {
		this.renickname = renickname;
	}

	public String getFavor() {
		return favor;
	}

	public void setFavor(String favor) {
		this.favor = favor;
	}

	public String getOpt1() {
		return opt1;
	}

	public void setOpt1(String opt1) {
		this.opt1 = opt1;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
