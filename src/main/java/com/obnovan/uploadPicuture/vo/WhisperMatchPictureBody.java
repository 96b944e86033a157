/*
 * Holds a response split into a header and a body, where the body carries the list of matched
 * pictures; both are plain get/set fields.
 */
package com.obnovan.uploadPicuture.vo;

import com.obnovan.paging.vo.ResultHeaderVo;

public class WhisperMatchPictureBody {

	private WhisperMatchPictureListVo body;
	private ResultHeaderVo header;
	public WhisperMatchPictureListVo getBody() {
		return body;
	}
	public void setBody(WhisperMatchPictureListVo body) {
		this.body = body;
	}
	public ResultHeaderVo getHeader() {
		return header;
	}
	public void setHeader(ResultHeaderVo header) {
		this.header = header;
	}
	
}
