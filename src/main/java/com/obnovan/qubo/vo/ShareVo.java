/*
 * Serializable holder for three share strings: a logo URL, a share URL and a code image. Each is
 * null until set.
 */
package com.obnovan.qubo.vo;

import java.io.Serializable;

public class ShareVo implements Serializable {

	/**
	 * A fixed version id keeps serialized objects readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String logourl;
	private String shareurl;
	private String codeimg;

	public String getLogourl() {
		return logourl;
	}

	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getCodeimg() {
		return codeimg;
	}

	public void setCodeimg(String codeimg) {
		this.codeimg = codeimg;
	}
	
}
