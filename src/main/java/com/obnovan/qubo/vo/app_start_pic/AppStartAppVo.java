/*
 * Holds only the address of the picture shown at start.
 */
package com.obnovan.qubo.vo.app_start_pic;

/**
 * Start-screen picture (F00.108).
 */
public class AppStartAppVo {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
