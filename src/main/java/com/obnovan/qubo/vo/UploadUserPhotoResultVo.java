/*
 * Flat bean for the upload reply. Every field is a string, including values such as port and
 * delaytime, and any key the reply lacks stays null.
 */
package com.obnovan.qubo.vo;

/**
 * Flat reply of the /img upload endpoint; for "video" also the live-room settings.
 */
public class UploadUserPhotoResultVo {

	/**
	 * result holds the reply's status text, and no value of it is checked in this class.
	 */
	private String result;
	private String url;
	private String id;
	private String detail;
	/**
	 * host and port come back as separate strings, so port must be parsed before it is used as a
	 * number.
	 */
	private String host;
	private String port;
	private String domain;
	private String chatframe;
	/**
	 * delaytime, chance, gold, lotterynums and stars hold their values as text exactly as
	 * received. Parsing them is left to the reader.
	 */
	private String delaytime;
	private String chance;
	private String expression;
	private String special;
	private String gold;
	private String gift;
	private String lotterynums;
	private String stars;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getChatframe() {
		return chatframe;
	}

	public void setChatframe(String chatframe) {
		this.chatframe = chatframe;
	}

	public String getDelaytime() {
		return delaytime;
	}

	public void setDelaytime(String delaytime) {
		this.delaytime = delaytime;
	}

	public String getChance() {
		return chance;
	}

	public void setChance(String chance) {
		this.chance = chance;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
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

	public String getGift() {
		return gift;
	}

	public void setGift(String gift) {
		this.gift = gift;
	}

	public String getLotterynums() {
		return lotterynums;
	}

	public void setLotterynums(String lotterynums) {
		this.lotterynums = lotterynums;
	}

	public String getStars() {
		return stars;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}
}
