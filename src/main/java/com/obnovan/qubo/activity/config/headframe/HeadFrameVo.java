package com.obnovan.qubo.activity.config.headframe;

/**
 * One head-frame choice shown by EditUserHeadFrameActivity.
 */
public class HeadFrameVo {

	private String name;
	private int resID;
	private boolean selected;

	public HeadFrameVo(String name, int resID, boolean selected) {
		this.name = name;
		this.resID = resID;
		this.selected = selected;
	}

	public String getName() {
		return name;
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
