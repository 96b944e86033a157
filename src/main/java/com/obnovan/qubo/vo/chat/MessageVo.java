/*
 * Bean for one stored chat message with boxed fields, so any value, the id included, is null until
 * set.
 */
package com.obnovan.qubo.vo.chat;

import java.util.Date;

/**
 * One local chat message; direction 1 = received from fromId.
 */
public class MessageVo {

	/**
	 * Boxed Long, which stays null until set.
	 */
	private Long msgId;
	private String fromId;
	private String toId;
	private String content;
	/**
	 * Boxed; this class gives no meaning to a direction other than 1.
	 */
	private Integer direction;
	/**
	 * timestamp and recvTime are separate Dates, and nothing here keeps them in order.
	 */
	private Date timestamp;
	private Date recvTime;
	private Boolean unread;
	/**
	 * Boxed state code whose values are not defined in this class.
	 */
	private Integer sendState;

	public Long getMsgId() {
		return msgId;
	}

	public void setMsgId(Long msgId) {
		this.msgId = msgId;
	}

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public String getToId() {
		return toId;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getDirection() {
		return direction;
	}

	public void setDirection(Integer direction) {
		this.direction = direction;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public Date getRecvTime() {
		return recvTime;
	}

	public void setRecvTime(Date recvTime) {
		this.recvTime = recvTime;
	}

	/**
	 * Returns the boxed flag, and unboxing a null throws.
	 */
	public Boolean isUnread() {
		return unread;
	}

	public void setUnread(Boolean unread) {
		this.unread = unread;
	}

	public Integer getSendState() {
		return sendState;
	}

	public void setSendState(Integer sendState) {
		this.sendState = sendState;
	}
}
