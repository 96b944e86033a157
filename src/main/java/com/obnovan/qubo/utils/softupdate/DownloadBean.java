/*
 * A plain holder with public fields for a download's start and end positions, its index and the
 * amount already downloaded.
 */
package com.obnovan.qubo.utils.softupdate;

/**
 * 储存下载文件的相关信息
 */
public class DownloadBean {

	public int starPos;
	public int endPos;
	public int index; 
	public int amount; // 已经下载的数据量
}
