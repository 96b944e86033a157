/*
 * Holds four UserVo lists plus strings for rules, sharing and one user's summary, all with plain
 * accessors. Only detail is exposed through getDataList, so generic list handling sees detail
 * alone. detail1, top and topone must be read through their own getters.
 */
package com.obnovan.qubo.vo.user_vo;

import com.obnovan.qubo.vo.base.CommonResultList;

import java.util.ArrayList;

/**
 * User list of the user-list requests; rows are in detail, the user* keys describe the show owner.
 */
public class UserListVo extends CommonResultList {

	private ArrayList<UserVo> detail;
	/**
	 * getDataList never returns detail1, top or topone, so code that only uses the generic list
	 * never sees these rows.
	 */
	private ArrayList<UserVo> detail1;
	private ArrayList<UserVo> top;
	private ArrayList<UserVo> topone;
	private String content;
	/**
	 * rank is text; parse it before any numeric comparison, because as text "10" sorts before "9".
	 */
	private String rank;
	/**
	 * ruls and ruleurl are independent fields; setting one leaves the other unchanged.
	 */
	private String ruls;
	private String ruleurl;
	private String codeurl;
	private String shareurl;
	private String shareicon;
	private String sharetitle;
	/**
	 * These user-prefixed strings are kept apart from the rows. Nothing keeps them in step with
	 * any UserVo in detail, even one with the same userid.
	 */
	private String userid;
	private String userurl;
	private String usernickname;
	private String userlevel;
	private String userstars;
	private String usercontact;
	private String userofficiallevel;

	public ArrayList<UserVo> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<UserVo> detail) {
		this.detail = detail;
	}

	public ArrayList<UserVo> getDetail1() {
		return detail1;
	}

	public void setDetail1(ArrayList<UserVo> detail1) {
		this.detail1 = detail1;
	}

	public ArrayList<UserVo> getTop() {
		return top;
	}

	public void setTop(ArrayList<UserVo> top) {
		this.top = top;
	}

	public ArrayList<UserVo> getTopone() {
		return topone;
	}

	public void setTopone(ArrayList<UserVo> topone) {
		this.topone = topone;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getRuls() {
		return ruls;
	}

	public void setRuls(String ruls) {
		this.ruls = ruls;
	}

	public String getRuleurl() {
		return ruleurl;
	}

	public void setRuleurl(String ruleurl) {
		this.ruleurl = ruleurl;
	}

	public String getCodeurl() {
		return codeurl;
	}

	public void setCodeurl(String codeurl) {
		this.codeurl = codeurl;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getShareicon() {
		return shareicon;
	}

	public void setShareicon(String shareicon) {
		this.shareicon = shareicon;
	}

	public String getSharetitle() {
		return sharetitle;
	}

	public void setSharetitle(String sharetitle) {
		this.sharetitle = sharetitle;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserurl() {
		return userurl;
	}

	public void setUserurl(String userurl) {
		this.userurl = userurl;
	}

	public String getUsernickname() {
		return usernickname;
	}

	public void setUsernickname(String usernickname) {
		this.usernickname = usernickname;
	}

	public String getUserlevel() {
		return userlevel;
	}

	public void setUserlevel(String userlevel) {
		this.userlevel = userlevel;
	}

	public String getUserstars() {
		return userstars;
	}

	public void setUserstars(String userstars) {
		this.userstars = userstars;
	}

	public String getUsercontact() {
		return usercontact;
	}

	public void setUsercontact(String usercontact) {
		this.usercontact = usercontact;
	}

	public String getUserofficiallevel() {
		return userofficiallevel;
	}

	public void setUserofficiallevel(String userofficiallevel) {
		this.userofficiallevel = userofficiallevel;
	}

	/**
	 * Returns the detail list itself, not a copy, so changing the result changes this object; it
	 * is null when detail was never set.
	 */
	@Override
	public ArrayList<UserVo> getDataList() {
		return detail;
	}
}
