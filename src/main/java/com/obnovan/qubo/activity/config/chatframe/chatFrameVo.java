package com.obnovan.qubo.activity.config.chatframe;

/**
 * One chat-bubble frame choice shown by EditUserChatFrameActivity.
 */
public class chatFrameVo {

	private String name;
	private String content;
	private int resID;
	private boolean selected;

	public chatFrameVo(String name, String content, int resID, boolean selected) {
		this.name = name;
		this.content = content;
		this.resID = resID;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public int getResID() {
		return resID;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
