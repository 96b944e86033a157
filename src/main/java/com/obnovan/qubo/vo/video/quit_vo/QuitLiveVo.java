/*
 * Carries the reply's five values as raw Strings with plain getters and setters; nothing is parsed
 * or checked here, so counts such as total or score stay text and may be null.
 */
package com.obnovan.qubo.vo.video.quit_vo;

/**
 * Reply of F00.16 (close a live show).
 */
public class QuitLiveVo {

	private String account;
	private String chance;
	private String total;
	private String score;
	private String rate;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getChance() {
		return chance;
	}

	public void setChance(String chance) {
		this.chance = chance;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
