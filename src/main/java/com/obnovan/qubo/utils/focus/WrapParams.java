/*
 * Immutable holder: a constructor sets every field once, and getters only read them.
 */
package com.obnovan.qubo.utils.focus;

/**
 * Arguments of one follow request: user, optional show, list row (-1 = none), type 1 follow / 0 unfollow.
 */
public class WrapParams {

	private String fuid;
	private String showid;
	private int position;
	private int type;

	/**
	 * Overload without a show id, which leaves showid null.
	 */
	public WrapParams(String fuid, int position, int type) {
		this(fuid, null, position, type);
	}

	public WrapParams(String fuid, String showid, int position, int type) {
		this.fuid = fuid;
		this.showid = showid;
		this.position = position;
		this.type = type;
	}

	public String getFuid() {
		return fuid;
	}

	public String getShowid() {
		return showid;
	}

	public int getPosition() {
		return position;
	}

	public int getType() {
		return type;
	}
}
