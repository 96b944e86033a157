/*
 * A Serializable user record of fifty-one strings with plain accessors and no logic. Every value,
 * including counts, flags and times, is kept as text exactly as set, so callers must parse and
 * null-check before arithmetic or comparison. The class requires no field to be present, so any
 * getter can return null.
 */
package com.obnovan.qubo.vo.user_vo;

import java.io.Serializable;

/**
 * A user as sent by the user requests (login, profile, user lists and ranks).
 */
public class UserVo implements Serializable {

	/**
	 * Fixes the serialized version; changing it makes instances written earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String userid;
	/**
	 * token is not transient, so it is serialized with the rest of the object; anything that
	 * writes a UserVo out writes the token and mobile too.
	 */
	private String token;
	/**
	 * login, isnew and gag are text flags. Test them with equals, since == compares references and
	 * can fail for equal strings.
	 */
	private String login;
	private String isnew;
	private String mobile;
	private String nickname;
	private String sex;
	private String photo;
	private String pagephoto;
	private String headpicture;
	private String chatframe;
	private String url;
	private String remark;
	private String reason;
	private String tag;
	private String sign;
	/**
	 * city1 and city2 share UploadLBSVo's names but differ from XmppMessageVo's city_1 and city_2,
	 * so copying a location between these classes needs explicit field-by-field mapping.
	 */
	private String city1;
	private String city2;
	/**
	 * level, officiallevel, vip, star and costlevel are strings. Compare them numerically only
	 * after parsing, because as text "10" orders before "9".
	 */
	private String level;
	private String officiallevel;
	private String vip;
	private String viplevelname;
	private String star;
	private String special;
	/**
	 * gold and account hold raw text. Integer.parseInt throws NumberFormatException on null or on
	 * text such as "12.5", so pick the parse to suit the value and guard against null.
	 */
	private String gold;
	private String account;
	private String costlevel;
	private String detective;
	private String expression;
	private String gag;
	private String contact;
	private String contactnums;
	/**
	 * Spelled funs, and the accessors keep that spelling, so renaming the field also renames
	 * getFuns and setFuns.
	 */
	private String funs;
	private String startotal;
	private String totals;
	private String nums;
	private String hot;
	private String type;
	private String videotype;
	private String opt4;
	/**
	 * date, month, createtime, logintime and lasttime are unparsed strings with no format check.
	 * Ordering them as text only works if every value uses the same fixed-width format.
	 */
	private String date;
	private String month;
	private String createtime;
	private String logintime;
	private String lasttime;
	/**
	 * partneruid and partnerurl are independent strings; setting one never fills or clears the
	 * other.
	 */
	private String partneruid;
	private String partnerurl;
	private String ruleurl;
	private String shareurl;
	private String sharetitle;
	private String sexchange;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getIsnew() {
		return isnew;
	}

	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPagephoto() {
		return pagephoto;
	}

	public void setPagephoto(String pagephoto) {
		this.pagephoto = pagephoto;
	}

	public String getHeadpicture() {
		return headpicture;
	}

	public void setHeadpicture(String headpicture) {
		this.headpicture = headpicture;
	}

	public String getChatframe() {
		return chatframe;
	}

	public void setChatframe(String chatframe) {
		this.chatframe = chatframe;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getCity1() {
		return city1;
	}

	public void setCity1(String city1) {
		this.city1 = city1;
	}

	public String getCity2() {
		return city2;
	}

	public void setCity2(String city2) {
		this.city2 = city2;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getOfficiallevel() {
		return officiallevel;
	}

	public void setOfficiallevel(String officiallevel) {
		this.officiallevel = officiallevel;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getViplevelname() {
		return viplevelname;
	}

	public void setViplevelname(String viplevelname) {
		this.viplevelname = viplevelname;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCostlevel() {
		return costlevel;
	}

	public void setCostlevel(String costlevel) {
		this.costlevel = costlevel;
	}

	public String getDetective() {
		return detective;
	}

	public void setDetective(String detective) {
		this.detective = detective;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getGag() {
		return gag;
	}

	public void setGag(String gag) {
		this.gag = gag;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContactnums() {
		return contactnums;
	}

	public void setContactnums(String contactnums) {
		this.contactnums = contactnums;
	}

	public String getFuns() {
		return funs;
	}

	public void setFuns(String funs) {
		this.funs = funs;
	}

	public String getStartotal() {
		return startotal;
	}

	public void setStartotal(String startotal) {
		this.startotal = startotal;
	}

	public String getTotals() {
		return totals;
	}

	public void setTotals(String totals) {
		this.totals = totals;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getHot() {
		return hot;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVideotype() {
		return videotype;
	}

	public void setVideotype(String videotype) {
		this.videotype = videotype;
	}

	public String getOpt4() {
		return opt4;
	}

	public void setOpt4(String opt4) {
		this.opt4 = opt4;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getLogintime() {
		return logintime;
	}

	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}

	public String getLasttime() {
		return lasttime;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}

	public String getPartneruid() {
		return partneruid;
	}

	public void setPartneruid(String partneruid) {
		this.partneruid = partneruid;
	}

	public String getPartnerurl() {
		return partnerurl;
	}

	public void setPartnerurl(String partnerurl) {
		this.partnerurl = partnerurl;
	}

	public String getRuleurl() {
		return ruleurl;
	}

	public void setRuleurl(String ruleurl) {
		this.ruleurl = ruleurl;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getSharetitle() {
		return sharetitle;
	}

	public void setSharetitle(String sharetitle) {
		this.sharetitle = sharetitle;
	}

	public String getSexchange() {
		return sexchange;
	}

	public void setSexchange(String sexchange) {
		this.sexchange = sexchange;
	}
}
