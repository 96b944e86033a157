/*
 * Holds an activity row's string fields and a list of VideoVo rows. getEnterActiveVo turns the row
 * into an EnterActiveVo built from a subset of those fields.
 */
package com.obnovan.qubo.vo.new_active_list_vo;

import com.obnovan.qubo.vo.active_vo.EnterActiveVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;

import java.util.ArrayList;

/**
 * One activity row (F00.61) with its first videos.
 */
public class NewActiveVo {

	private String id;
	private String title;
	private String content;
	private String url;
	private String labelstate;
	private String begintime;
	private String joinnums;
	/**
	 * Stores the very ArrayList given to the setter, not a copy, and is null until set.
	 */
	private ArrayList<VideoVo> video;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLabelstate() {
		return labelstate;
	}

	public void setLabelstate(String labelstate) {
		this.labelstate = labelstate;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getJoinnums() {
		return joinnums;
	}

	public void setJoinnums(String joinnums) {
		this.joinnums = joinnums;
	}

	public ArrayList<VideoVo> getVideo() {
		return video;
	}

	public void setVideo(ArrayList<VideoVo> video) {
		this.video = video;
	}

	/**
	 * Passes id, title, url, content, labelstate and begintime to the ten-argument EnterActiveVo
	 * constructor in that order, with null in the four other positions. joinnums and video are not
	 * passed. A new object is built on each call.
	 */
	public EnterActiveVo getEnterActiveVo() {
		return new EnterActiveVo(id, title, url, content, labelstate, null, null, begintime, null, null);
	}
}
