// Stand-in for the Xiaomi push SDK's MiPushMessage: a pushed message (pass-through, or a notification shown / clicked).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
	private String content;
	private int passThrough;
	private boolean notified;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** 1 for a pass-through message, 0 for a notification. */
	public int getPassThrough() {
		return passThrough;
	}

	public void setPassThrough(int passThrough) {
		this.passThrough = passThrough;
	}

	/** For a notification: true once the user has clicked it. */
	public boolean isNotified() {
		return notified;
	}

	public void setNotified(boolean notified) {
		this.notified = notified;
	}

	@Override
	public String toString() {
		return "content={" + content + "}, passThrough={" + passThrough + "}, notified={" + notified + "}";
	}
}
