/*
 * List result whose getDataList exposes the MineQudianVo entries. The other fields are page-level
 * strings: account, balance, limit, freeze, several URLs, an image value, benefitnums and first.
 * Every value is kept as a string, so numeric-looking ones need converting by the caller. The
 * scattered order of the field declarations has no effect on behaviour.
 */
package com.obnovan.qubo.vo.mine_qudian;

import com.obnovan.qubo.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description: 	提现界面信息列表 
 */
public class MineQudianListVo extends CommonResultList {

	private String cashnums;//提现次数	
	public String getCashnums() {
		return cashnums;
	}

	public void setCashnums(String cashnums) {
		this.cashnums = cashnums;
	}

	private String logourl;

	public String getLogourl() {
		return logourl;
	}

	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}

	private String account;

	/**
	 * Stored as a string, so it must be parsed before comparing it with limit or freeze. Plain
	 * string comparison orders digits lexically: "9".compareTo("10") is positive.
	 */
	private String balance; 

	private String limit;

	private String freeze;

	private String qaurl;

	/**
	 * getDetail and getDataList both return this same list.
	 */
	private ArrayList<MineQudianVo> detail;   

	private String shareurl;//分享字段

	private String codeimg;

	private String benefitnums;
	
	/**
	 * Separate from the isfirst value held on each MineQudianVo entry; nothing here keeps the two
	 * in step.
	 */
	private String first;

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getCodeimg() {
		return codeimg;
	}

	public void setCodeimg(String codeimg) {
		this.codeimg = codeimg;
	}

	public ArrayList<MineQudianVo> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<MineQudianVo> detail) {
		this.detail = detail;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getFreeze() {
		return freeze;
	}

	public void setFreeze(String freeze) {
		this.freeze = freeze;
	}

	public String getQaurl() {
		return qaurl;
	}

	public void setQaurl(String qaurl) {
		this.qaurl = qaurl;
	}

	/**
	 * Returns detail directly, or null if setDetail was never called.
	 */
	@Override
	public List getDataList() {
		return detail;
	}

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getBenefitnums() {
		return benefitnums;
	}

	public void setBenefitnums(String benefitnums) {
		this.benefitnums = benefitnums;
	}

}
