/*
 * Stores an activity and a delegate in the fields of UploadVideoImageBaseUtil, so the base class
 * can run uploads with them.
 */
package com.obnovan.qubo.activity.video.wrap;

import android.app.Activity;

import com.obnovan.qubo.dialogs.UploadVideoImageBaseUtil;

import java.util.HashMap;

public class UploadVideoImageUtil extends UploadVideoImageBaseUtil {

	public UploadVideoImageUtil(Activity activity,UploadVideoUtilDelegate uploadUserPhotoUtilDelegate) {
		this.activity = activity ;
		this.uploadUserPhotoUtilDelegate = uploadUserPhotoUtilDelegate ;
	}
	
	/**
	 * Passes straight through to the base implementation unchanged.
	 */
	@Override
	public void uploadUserPhoto(HashMap<String, String> urlParams, String filepath) {
		super.uploadUserPhoto(urlParams, filepath);
	}

}
