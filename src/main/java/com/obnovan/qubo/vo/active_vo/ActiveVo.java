/*
 * Serializable list entry holding an id, url, short title, content and a showPoint flag. Two
 * constructors copy those four values from a NewActiveVo or from a VideoVo's label fields, and the
 * third takes them directly. Each constructor assigns showPoint itself, and the two copying ones
 * always set it to false.
 */
package com.obnovan.qubo.vo.active_vo;

import com.obnovan.qubo.vo.new_active_list_vo.NewActiveVo;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;

import java.io.Serializable;

public class ActiveVo implements Serializable{
	private static final long serialVersionUID = 8456765446602251201L;
	
	public ActiveVo(NewActiveVo navo){
		this.id = navo.getId();
		this.url = navo.getUrl();
		this.shorttitle = navo.getTitle();
		this.content = navo.getContent();
		this.showPoint = false;
	}
	
	/**
	 * Maps the VideoVo's label id, url, name and content onto this entry's id, url, shorttitle and
	 * content.
	 */
	public ActiveVo(VideoVo navo){
		this.id = navo.getLabelid();
		this.url = navo.getLabelurl();
		this.shorttitle = navo.getLabelname();
		this.content = navo.getLabelcontent();
		this.showPoint = false;
	}
	
	public ActiveVo(String id,String url,String shorttitle,String content,boolean showPoint){
		this.id = id;
		this.url = url;
		this.shorttitle = shorttitle;
		this.content = content;
		this.showPoint = showPoint;
	}
	
	/**
	 * Package-private and initialised to false, though every constructor assigns it again.
	 */
	boolean showPoint = false;
	
	private String id;
	private String url;
	private String shorttitle;
	private String content;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getShorttitle() {
		return shorttitle;
	}
	public void setShorttitle(String shorttitle) {
		this.shorttitle = shorttitle;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setShowPoint(boolean showPoint){
		this.showPoint = showPoint;
	}
	public boolean isShowPoint(){
		return  showPoint;
	}
	
	
}
