/*
 * Carries a name and three time values as strings, each kept exactly as set. The class does no
 * date parsing and no ordering check, so a begintime later than endtime is not rejected.
 */
package com.obnovan.qubo.vo.member_recoder;

/**
 * One membership record row (F00.74).
 */
public class RecodeVo {

	private String name;
	private String begintime;
	private String endtime;
	private String createtime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
