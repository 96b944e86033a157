/*
 * Holds ten strings with plain accessors, most of them paired as a value and a matching _last
 * value. It extends CommonResultList yet has no rows: getDataList always returns null, so generic
 * list code handed this object must cope with a null list.
 */
package com.obnovan.qubo.vo.star_exchage;

import com.obnovan.qubo.vo.base.CommonResultList;

import java.util.List;

/**
 * Star exchange summary (F00.106); it has no rows, so getDataList is null.
 */
public class StarExchageVo extends CommonResultList {

	private String balance;
	private String point;
	private String ranking;
	/**
	 * Each _last field is a separate string, and nothing here computes a difference. Comparing
	 * ranking with ranking_last means parsing both first; as text, "10" orders before "9".
	 */
	private String ranking_last;
	private String starnum;
	private String starnum_last;
	private String excstars;
	private String exchange_last;
	private String month;
	private String month_last;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getRanking_last() {
		return ranking_last;
	}

	public void setRanking_last(String ranking_last) {
		this.ranking_last = ranking_last;
	}

	public String getStarnum() {
		return starnum;
	}

	public void setStarnum(String starnum) {
		this.starnum = starnum;
	}

	public String getStarnum_last() {
		return starnum_last;
	}

	public void setStarnum_last(String starnum_last) {
		this.starnum_last = starnum_last;
	}

	public String getExcstars() {
		return excstars;
	}

	public void setExcstars(String excstars) {
		this.excstars = excstars;
	}

	public String getExchange_last() {
		return exchange_last;
	}

	public void setExchange_last(String exchange_last) {
		this.exchange_last = exchange_last;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getMonth_last() {
		return month_last;
	}

	public void setMonth_last(String month_last) {
		this.month_last = month_last;
	}

	/**
	 * Returns a raw List, which is why the warning is suppressed. Any caller that iterates the
	 * result without a null check throws NullPointerException.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public List getDataList() {
		return null;
	}
}
