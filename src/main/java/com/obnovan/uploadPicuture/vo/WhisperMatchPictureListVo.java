/*
 * Wraps the list of matched picture entries inside a response body; the list stays null until
 * setPhoto is called.
 */
package com.obnovan.uploadPicuture.vo;

import java.util.ArrayList;

public class WhisperMatchPictureListVo {

	private ArrayList<WhisperMatchPictureVo> photo;

	public ArrayList<WhisperMatchPictureVo> getPhoto() {
		return photo;
	}

	public void setPhoto(ArrayList<WhisperMatchPictureVo> photo) {
		this.photo = photo;
	}
	
}
