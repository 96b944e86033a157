/*
 * Serializable value object for one prop or VIP card. Several accessors use names that differ from
 * their fields: getItemid, getItemname, getItemdescribe and getExpiredtime read productid, name,
 * describe and endtime. Static constants define string state codes, integer group ids matching
 * getItemid's result, card source codes, and prices in fen.
 */
package com.obnovan.qubo.vo.prop_vo;

import com.obnovan.network.androidnetwork.util.StringUtil;

import java.io.Serializable;

public class PropVo implements Serializable{
	/**
	 * A fixed serial version lets serialized instances stay readable after compatible edits to the
	 * class.
	 */
	private static final long serialVersionUID = -1045180530565328823L;

	/**
	 * These state codes are strings, so they match the state field by equals, not by ==.
	 */
	public static final String PROP_STATE_0 = "0";
	public static final String PROP_STATE_1 = "1";
	public static final String PROP_STATE_2 = "2";
	public static final String PROP_STATE_3 = "3";
	
	// VIP与道具分组标识
    public static final int ID_PROP_VIP_1 = 1;//VIP一月卡
    public static final int ID_PROP_VIP_3 = 2;//VIP三月卡
    public static final int ID_PROP_VIP_12 = 3;//VIP一年卡
    public static final int ID_PROP_THE_ALCHEMIST = 4;//至尊卡
    public static final int ID_PROP_SCOUT = 5;//侦探卡
    public static final int ID_PROP_EXPRESSION = 6;//表情大全
    public static final int ID_PROP_VIP_EXPERIENCE = 7;//VIP体验卡
	public static final int ID_PROP_STAR = 9;// 星钻兑换道具

	
	// VIP卡来源标识
	public static final int VIP_CARD_COME_1 = 1;// 助手购买
	public static final int VIP_CARD_COME_2 = 2;// 微信商家购买
	public static final int VIP_CARD_COME_3 = 3;// 充值卡购买
	public static final int VIP_CARD_COME_4 = 4;// 学院赠送
	public static final int VIP_CARD_COME_5 = 5;// iOS购买
	public static final int VIP_CARD_COME_6 = 6;// 种子用户赠送
	
	// VIP金额定义单位为：分
	public static final int PROP_VIP_MONEY_1 = 1200;// VIP一个月
	public static final int PROP_VIP_MONEY_3 = 3000;// VIP三个月
	public static final int PROP_VIP_MONEY_12 = 10800;// VIP一年
	// 曲点金额定义单位为：分
	public static final int PROP_QUDIAN_600 = 600;// 充值600曲点
	public static final int PROP_QUDIAN_3000 = 3000;// 充值3000曲点
	public static final int PROP_QUDIAN_10800 = 10800;// 充值10800曲点
	public static final int PROP_QUDIAN_29800 = 29800;// 充值29800曲点
	public static final int PROP_QUDIAN_199800 = 199800;// 充值199800曲点
	// 道具金额定义单位为：分
	public static final int PROP_FENGFU_MONEY = 300;// 送你一片红叶（一片红叶等同于3元，增加送红花）
	public static final int PROP_MIMI_MONEY = 300;// 密密（群道具）
	public static final int PROP_STAR_MONEY = 10;// 星星点灯（群道具）

	public static final int PROP_DIANSHI_MONEY = 600;// 点石成金

	private String name; //	道具名称
	private String id;  // 刷新标识
	/**
	 * Like describe, endtime and createtime, this starts as an empty string, so its getter returns
	 * non-null until set to null. The other instance fields start as null.
	 */
	private String nickname = "";
    /**关注人UID*/
    private String fuid;
	
	private String productid; //	道具标识
	private String describe=""; //	道具描述
	private String state; //	道具状态 0:正常 1:推荐 2:名额已满3：已过期
	private String endtime = ""; //	过期时间
	private String createtime=""; //	创建时间
	/** 道具种类 */
	private String type;  // 类型 1：至尊 2：名额已满 3：密密交友 4：稻草人  
    /**VIP*/
	private String vip;
	/**星星*/
	private String star;
	/** 购买或是有多少个道具 */
	private String nums;

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getFuid() {
        return fuid;
    }
    
    public void setFuid(String fid) {
        this.fuid = fid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Parses productid on every call, giving an int that can be compared with the ID_PROP_*
	 * constants, while setItemid keeps the raw string.
	 */
	public int getItemid() {
		return StringUtil.string2int(productid);
	}

	public void setItemid(String itemid) {
		this.productid = itemid;
	}

	public String getItemname() {
		return name;
	}

	public void setItemname(String itemname) {
		this.name = itemname;
	}

	public String getItemdescribe() {
		return describe;
	}

	public void setItemdescribe(String itemdescribe) {
		this.describe = itemdescribe;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Exposes the endtime field under the expiredtime name.
	 */
	public String getExpiredtime() {
		return endtime;
	}

	public void setExpiredtime(String expiredtime) {
		this.endtime = expiredtime;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
