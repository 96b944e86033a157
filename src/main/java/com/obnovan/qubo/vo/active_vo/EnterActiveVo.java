/*
 * Serializable detail record for one label: ten label fields set by the constructor, plus vote and
 * initiator fields that start null and are filled only through setters. Every field is a String
 * with a getter and setter, and the field declarations sit in scattered places between the
 * accessors.
 */
package com.obnovan.qubo.vo.active_vo;

import java.io.Serializable;

public class EnterActiveVo implements Serializable{
	private static final long serialVersionUID = 7872742634415692096L;
	
	/**
	 * These eight fields are not set by the constructor, so they stay null until their setters are
	 * called.
	 */
	private String officiallevel;
	private String vote;
	private String voteurl;
	private String initiateuid;
	private String initiatestar;
	private String initiateurl;
	
	private String initiatelevel;
	private String initiatevip;
	
	
	/**
	 * Assigns all ten arguments in order to the matching label fields; every parameter is a
	 * String, so passing two of them in swapped order still compiles and silently stores each
	 * value in the wrong field.
	 */
	public EnterActiveVo(String labelid,
	  String labelname,
	  String labelurl,
	  String labelcontent,
	  String labelstate,
	  String labeltime,
	  String labelintroduce,
	  String labelbegintime,
	  String labelendtime,
	  String labelshareurl){
		this.labelid = labelid;
		this.labelname = labelname;
		this.labelurl = labelurl;
		this.labelcontent = labelcontent;
		// The passed value replaces the "0" default of labelstate, even when it is null.
		this.labelstate = labelstate;
		this.labeltime = labeltime;
		this.labelintroduce = labelintroduce;
		this.labelbegintime = labelbegintime;
		this.labelendtime = labelendtime;
		this.labelshareurl = labelshareurl;
	}
	
	
	
	
	
	public String getOfficiallevel() {
		return officiallevel;
	}


	public void setOfficiallevel(String officiallevel) {
		this.officiallevel = officiallevel;
	}


	public String getVote() {
		return vote;
	}


	public void setVote(String vote) {
		this.vote = vote;
	}


	public String getVoteurl() {
		return voteurl;
	}


	public void setVoteurl(String voteurl) {
		this.voteurl = voteurl;
	}


	public String getInitiateuid() {
		return initiateuid;
	}


	public void setInitiateuid(String initiateuid) {
		this.initiateuid = initiateuid;
	}


	public String getInitiatestar() {
		return initiatestar;
	}


	public void setInitiatestar(String initiatestar) {
		this.initiatestar = initiatestar;
	}


	public String getInitiateurl() {
		return initiateurl;
	}


	public void setInitiateurl(String initiateurl) {
		this.initiateurl = initiateurl;
	}


	public String getInitiatelevel() {
		return initiatelevel;
	}


	public void setInitiatelevel(String initiatelevel) {
		this.initiatelevel = initiatelevel;
	}


	public String getInitiatevip() {
		return initiatevip;
	}


	public void setInitiatevip(String initiatevip) {
		this.initiatevip = initiatevip;
	}


	/**
	 * Returns the share url given as the constructor's last argument unless a setter has replaced
	 * it.
	 */
	public String getLabelshareurl() {
		return labelshareurl;
	}
	public void setLabelshareurl(String labelshareurl) {
		this.labelshareurl = labelshareurl;
	}
	
	public String getLabelstate() {
		return labelstate;
	}
	public void setLabelstate(String labelstate) {
		this.labelstate = labelstate;
	}

	/**
	 * Field initialisers run before the constructor body, and the only constructor assigns
	 * labelstate, so this "0" is always overwritten by the argument.
	 */
	private String labelstate = "0";
	
	public String getLabeltime() {
		return labeltime;
	}
	public void setLabeltime(String labeltime) {
		this.labeltime = labeltime;
	}
	
	public String getLabelintroduce() {
		return labelintroduce;
	}
	public void setLabelintroduce(String labelintroduce) {
		this.labelintroduce = labelintroduce;
	}
	/**
	 * Declared after their accessors; Java allows this because where a field is declared does not
	 * limit its use inside methods.
	 */
	private String labeltime;
	private String labelintroduce;
	
	public String getLabelcontent() {
		return labelcontent;
	}
	public void setLabelcontent(String labelcontent) {
		this.labelcontent = labelcontent;
	}
	private String labelcontent;
	public String getLabelurl() {
		return labelurl;
	}
	public void setLabelurl(String labelurl) {
		this.labelurl = labelurl;
	}
	public String getLabelname() {
		return labelname;
	}
	public void setLabelname(String labelname) {
		this.labelname = labelname;
	}
	private String labelshareurl;
	public String getLabelid() {
		return labelid;
	}
	public void setLabelid(String labelid) {
		this.labelid = labelid;
	}
	private String labelurl;
	private String labelname;
	private String labelid;
	
	public String getLabelbegintime() {
		return labelbegintime;
	}
	public void setLabelbegintime(String labelbegintime) {
		this.labelbegintime = labelbegintime;
	}
	public String getLabelendtime() {
		return labelendtime;
	}
	public void setLabelendtime(String labelendtime) {
		this.labelendtime = labelendtime;
	}
	private String labelbegintime;
	private String labelendtime;
	
}
