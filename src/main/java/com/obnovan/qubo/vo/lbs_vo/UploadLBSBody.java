/*
 * Response body wrapping one UploadLBSVo, with a plain getter and setter and no other behaviour.
 */
package com.obnovan.qubo.vo.lbs_vo;

import com.obnovan.qubo.vo.base.CommonResultBody;

/**
 * 
 * @Description: 上传位置信息
 */
public class UploadLBSBody extends CommonResultBody {

	private UploadLBSVo body;

	public UploadLBSVo getBody() {
		return body;
	}

	public void setBody(UploadLBSVo body) {
		this.body = body;
	}

}
