/*
 * Carries rule and home url strings, a user list, and a banner list stored in the field detail;
 * only the banner list is returned by getDataList, so the base getList yields banners, never
 * users.
 */
package com.obnovan.qubo.vo.banner;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.user_vo.UserVo;

import java.util.ArrayList;
import java.util.List;

public class BannerListVo extends CommonResultList {

	public String getRuleurl() {
		return ruleurl;
	}


	public void setRuleurl(String ruleurl) {
		this.ruleurl = ruleurl;
	}


	private String ruleurl;
	private ArrayList<BannerVo> detail;
	/**
	 * The banner getter and setter read and write the detail field.
	 */
	public ArrayList<BannerVo> getBanner() {
		return detail;
	}

	public void setBanner(ArrayList<BannerVo> banner) {
		this.detail = banner;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List getDataList() {
		return detail;
	}

	private ArrayList<UserVo> user;

	public ArrayList<UserVo> getUser() {
		return user;
	}


	public void setUser(ArrayList<UserVo> user) {
		this.user = user;
	}

	private String homeurl;
	public String getHomeurl() {
		return homeurl;
	}


	public void setHomeurl(String homeurl) {
		this.homeurl = homeurl;
	}
}
