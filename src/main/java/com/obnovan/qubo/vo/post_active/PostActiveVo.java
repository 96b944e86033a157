/*
 * A single string, createtime, held as raw text with a plain getter and setter.
 */
package com.obnovan.qubo.vo.post_active;

/**
 * Reply of F00.98 (post an activity).
 */
public class PostActiveVo {

	private String createtime;

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
