/*
 * One list entry holding type, get, nums, qaurl and isfirst strings, each stored and returned
 * unchanged.
 */
package com.obnovan.qubo.vo.mine_qudian;

/**
 * 
 * @Description: 	提现信息列表 
 */
public class MineQudianVo {

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	
	/**
	 * Because the field is named get, its accessor becomes getGet.
	 */
	private String get;
	private String nums;
	private String qaurl;
	private String isfirst;
	public String getGet() {
		return get;
	}

	public void setGet(String get) {
		this.get = get;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getQaurl() {
		return qaurl;
	}

	public void setQaurl(String qaurl) {
		this.qaurl = qaurl;
	}

	/**
	 * The accessor pair for isfirst is named getFrist and setFrist, so tools that derive property
	 * names from getters see a property called frist rather than isfirst.
	 */
	public String getFrist() {
		return isfirst;
	}

	public void setFrist(String frist) {
		isfirst = frist;
	}
}
