/*
 * Holds one entry of a video list as a Serializable bean of mostly String fields plus a few int
 * fields. initItemType derives itemType from state and cover, and itemType stays 0 until it or
 * setItemType runs. Nested VideoVo lists sit in detail and activeQuwenList, the latter grown one
 * entry at a time by addActiveQuwenVo. getEnterActiveVo and getEnterQuwenVo build fresh objects
 * from the label and show fields, and updateVo merges only the opt fields from a newer copy.
 */
package com.obnovan.qubo.vo.video.videoList_vo;

import com.obnovan.qubo.vo.active_vo.EnterActiveVo;
import com.obnovan.qubo.vo.quwen.QuwenVo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A video or live show; itemType: 1 big, 2 small (cover "0"), 3 activity/quwen card (state "1"/"2").
 */
public class VideoVo implements Serializable {

	/**
	 * Fixed at 1 so the serialized form keeps its identity when compatible fields are added; every
	 * added field must itself be Serializable or transient, or writing the object fails with
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String userid;
	private String nickname;
	private String photo;
	private String sex;
	private String level;
	private String officiallevel;
	private String vip;
	private String hostvip;
	private String star;
	private String special;
	private String remark;
	private String reason;
	private String city1;
	private String city2;
	private String contact;
	private String costlevel;
	private String title;
	private String url;
	private String picurl;
	/**
	 * A cover of "0" makes initItemType pick 2, unless state has already picked 3.
	 */
	private String cover;
	private String shareurl;
	private String videotype;
	private String ctype;
	private String begintime;
	private String date;
	private String time;
	private String rectime;
	private String top;
	private String hot;
	private String news;
	private String rank;
	private String scope;
	private String recommend;
	/**
	 * A state of "1" or "2" makes initItemType pick 3 whatever cover holds.
	 */
	private String state;
	private String opt1;
	private String opt3;
	private String opt4;
	private String onlinenums;
	private String stars;
	private String gold;
	private String gift;
	private String chance;
	private String account;
	private String lotterynums;
	private String delaytime;
	private String expression;
	private String chatframe;
	private String host;
	private String port;
	private String domain;
	private String labelid;
	private String labelname;
	private String labelurl;
	private String labelcontent;
	private String liveurl;
	/**
	 * isAllowComment is a String, not a boolean; this class does not interpret it, and
	 * notAllowCommentText is not tied to it here.
	 */
	private String isAllowComment;
	private String notAllowCommentText;
	/**
	 * These ints default to 0; since initItemType only ever sets 1, 2 or 3, an itemType of 0 means
	 * no type has been assigned yet.
	 */
	private int itemType;
	private int enterEffectType;
	private int sendStars;
	private int totals;
	/**
	 * Both lists hold VideoVo again, so an entry can nest further entries; both are null until
	 * set, and neither getter copies.
	 */
	private ArrayList<VideoVo> detail;
	private ArrayList<VideoVo> activeQuwenList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getOfficiallevel() {
		return officiallevel;
	}

	public void setOfficiallevel(String officiallevel) {
		this.officiallevel = officiallevel;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getHostvip() {
		return hostvip;
	}

	public void setHostvip(String hostvip) {
		this.hostvip = hostvip;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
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

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getCostlevel() {
		return costlevel;
	}

	public void setCostlevel(String costlevel) {
		this.costlevel = costlevel;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getVideotype() {
		return videotype;
	}

	public void setVideotype(String videotype) {
		this.videotype = videotype;
	}

	public String getCtype() {
		return ctype;
	}

	public void setCtype(String ctype) {
		this.ctype = ctype;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRectime() {
		return rectime;
	}

	public void setRectime(String rectime) {
		this.rectime = rectime;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public String getHot() {
		return hot;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public String getNews() {
		return news;
	}

	public void setNews(String news) {
		this.news = news;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getOpt1() {
		return opt1;
	}

	public void setOpt1(String opt1) {
		this.opt1 = opt1;
	}

	public String getOpt3() {
		return opt3;
	}

	public void setOpt3(String opt3) {
		this.opt3 = opt3;
	}

	public String getOpt4() {
		return opt4;
	}

	public void setOpt4(String opt4) {
		this.opt4 = opt4;
	}

	public String getOnlinenums() {
		return onlinenums;
	}

	public void setOnlinenums(String onlinenums) {
		this.onlinenums = onlinenums;
	}

	public String getStars() {
		return stars;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getGift() {
		return gift;
	}

	public void setGift(String gift) {
		this.gift = gift;
	}

	public String getChance() {
		return chance;
	}

	public void setChance(String chance) {
		this.chance = chance;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getLotterynums() {
		return lotterynums;
	}

	public void setLotterynums(String lotterynums) {
		this.lotterynums = lotterynums;
	}

	public String getDelaytime() {
		return delaytime;
	}

	public void setDelaytime(String delaytime) {
		this.delaytime = delaytime;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getChatframe() {
		return chatframe;
	}

	public void setChatframe(String chatframe) {
		this.chatframe = chatframe;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getLabelid() {
		return labelid;
	}

	public void setLabelid(String labelid) {
		this.labelid = labelid;
	}

	public String getLabelname() {
		return labelname;
	}

	public void setLabelname(String labelname) {
		this.labelname = labelname;
	}

	public String getLabelurl() {
		return labelurl;
	}

	public void setLabelurl(String labelurl) {
		this.labelurl = labelurl;
	}

	public String getLabelcontent() {
		return labelcontent;
	}

	public void setLabelcontent(String labelcontent) {
		this.labelcontent = labelcontent;
	}

	public String getLiveurl() {
		return liveurl;
	}

	public void setLiveurl(String liveurl) {
		this.liveurl = liveurl;
	}

	public String getIsAllowComment() {
		return isAllowComment;
	}

	public void setIsAllowComment(String isAllowComment) {
		this.isAllowComment = isAllowComment;
	}

	public String getNotAllowCommentText() {
		return notAllowCommentText;
	}

	public void setNotAllowCommentText(String notAllowCommentText) {
		this.notAllowCommentText = notAllowCommentText;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getEnterEffectType() {
		return enterEffectType;
	}

	public void setEnterEffectType(int enterEffectType) {
		this.enterEffectType = enterEffectType;
	}

	public int getSendStars() {
		return sendStars;
	}

	public void setSendStars(int sendStars) {
		this.sendStars = sendStars;
	}

	public int getTotals() {
		return totals;
	}

	public void setTotals(int totals) {
		this.totals = totals;
	}

	public ArrayList<VideoVo> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<VideoVo> detail) {
		this.detail = detail;
	}

	public ArrayList<VideoVo> getActiveQuwenList() {
		return activeQuwenList;
	}

	public void setActiveQuwenList(ArrayList<VideoVo> activeQuwenList) {
		this.activeQuwenList = activeQuwenList;
	}

	/**
	 * Checks state before cover: state "1" with cover "0" gives 3, state null with cover "0" gives
	 * 2, and state "3" with cover null gives 1. Calling equals on the literal keeps null fields
	 * from throwing; any other text, including "" or " 1", falls through to the next test.
	 */
	public void initItemType() {
		if ("1".equals(state) || "2".equals(state)) {
			itemType = 3;
		} else if ("0".equals(cover)) {
			itemType = 2;
		} else {
			itemType = 1;
		}
	}

	/**
	 * Creates the list on first use, so an entry that never receives one keeps activeQuwenList
	 * null; items are appended in call order, duplicates are not filtered, and a null vo is added
	 * as is.
	 */
	public void addActiveQuwenVo(VideoVo vo) {
		if (activeQuwenList == null) {
			activeQuwenList = new ArrayList<VideoVo>();
		}
		activeQuwenList.add(vo);
	}

	/**
	 * Builds a new EnterActiveVo on every call from the four label fields, with null for the six
	 * remaining constructor arguments; changes made to the result never reach this VideoVo.
	 */
	public EnterActiveVo getEnterActiveVo() {
		return new EnterActiveVo(labelid, labelname, labelurl, labelcontent, null, null, null, null, null, null);
	}

	/**
	 * Copies six fields into a new QuwenVo: id becomes showid and begintime becomes createtime,
	 * while title, url, liveurl and shareurl keep their names; every other QuwenVo field keeps its
	 * default.
	 */
	public QuwenVo getEnterQuwenVo() {
		QuwenVo vo = new QuwenVo();
		vo.setShowid(id);
		vo.setTitle(title);
		vo.setUrl(url);
		vo.setLiveurl(liveurl);
		vo.setShareurl(shareurl);
		vo.setCreatetime(begintime);
		return vo;
	}

	/**
	 * Merges a newer copy of the same entry by taking only opt1, opt3 and opt4, and only where the
	 * newer value is not null, so a partial reply cannot blank them; an empty string still
	 * overwrites. All other fields stay as they were, and a null vo throws NullPointerException.
	 */
	public void updateVo(VideoVo vo) {
		if (vo.getOpt1() != null) {
			opt1 = vo.getOpt1();
		}
		if (vo.getOpt3() != null) {
			opt3 = vo.getOpt3();
		}
		if (vo.getOpt4() != null) {
			opt4 = vo.getOpt4();
		}
	}
}
