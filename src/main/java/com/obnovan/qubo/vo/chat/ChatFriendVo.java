/*
 * Bean for one chat friend. Profile fields are strings, birth and the last-message time are Dates,
 * and the flag and unread count are boxed so each can be null.
 */
package com.obnovan.qubo.vo.chat;

import java.util.Date;

/**
 * A chat friend as kept in the local database; null fields are not written back.
 */
public class ChatFriendVo {

	private String userid;
	private String nickname;
	private String sex;
	private String age;
	/**
	 * city1 and city2 are two separate strings, and this class does not combine them.
	 */
	private String city1;
	private String city2;
	private Date birth;
	private String level;
	private String avatarUrl;
	/**
	 * Boolean rather than boolean, so null stays distinct from false. Unboxing a null throws
	 * NullPointerException.
	 */
	private Boolean newFriend;
	/**
	 * A null count is distinct from 0, and unboxing a null throws.
	 */
	private Integer unreadMessages;
	private Date lastMsgTime;
	private String lastMsgContent;
	/**
	 * createtime stays a string, unlike lastMsgTime, which is a Date.
	 */
	private String createtime;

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

	public Date getBirth() {
		return birth;
	}

	public void setBirth(Date birth) {
		this.birth = birth;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	/**
	 * Returns the boxed value, so a caller testing it in a condition must guard against null
	 * first.
	 */
	public Boolean isNewFriend() {
		return newFriend;
	}

	public void setNewFriend(Boolean newFriend) {
		this.newFriend = newFriend;
	}

	public Integer getUnreadMessages() {
		return unreadMessages;
	}

	public void setUnreadMessages(Integer unreadMessages) {
		this.unreadMessages = unreadMessages;
	}

	public Date getLastMsgTime() {
		return lastMsgTime;
	}

	public void setLastMsgTime(Date lastMsgTime) {
		this.lastMsgTime = lastMsgTime;
	}

	public String getLastMsgContent() {
		return lastMsgContent;
	}

	public void setLastMsgContent(String lastMsgContent) {
		this.lastMsgContent = lastMsgContent;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
