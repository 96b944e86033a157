/*
 * Base for upload helpers. uploadUserPhoto sends a file with extra URL parameters through
 * UploadPicRequestWrap and relays that request's events to the public uploadUserPhotoUtilDelegate.
 * The inner relay maps start, progress, success and finish one-to-one onto the delegate. A
 * transport failure and a failing server result both become uploadFailed. Each relay call is
 * skipped when no delegate is set.
 */
package com.obnovan.qubo.dialogs;

import android.app.Activity;
import android.content.Context;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.loopj.android.http.RequestParams;
import com.obnovan.qubo.base.loopj.UploadPicRequestWrap;
import com.obnovan.qubo.vo.UploadUserPhotoResultVo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public abstract class UploadVideoImageBaseUtil {

	public UploadVideoUtilDelegate uploadUserPhotoUtilDelegate;
	protected Activity activity;

	public interface UploadVideoUtilDelegate {

		/**
		 * 开始上传头像
		 */
		void uploadPhotoStart();

		void uploadPhotoSuccess(UploadUserPhotoResultVo result);

		void uploadFailed();

		void uploadPhotoProgress(int bytesWritten, int totalSize);

		void uploadPhotoFinish();
	}

	/**
	 * Reads the outer delegate field as each event arrives, so replacing the field during an
	 * upload redirects the remaining events.
	 */
	private class UploadPicRequestWrapDelegateImpl implements
			UploadPicRequestWrap.UploadPicRequestWrapDelegate {

		@Override
		public void uploadStart() {
			if (uploadUserPhotoUtilDelegate != null) {
				uploadUserPhotoUtilDelegate.uploadPhotoStart();
			}
		}

		@Override
		public void uploadSuccess(UploadUserPhotoResultVo result) {
			if (uploadUserPhotoUtilDelegate != null) {
				uploadUserPhotoUtilDelegate.uploadPhotoSuccess(result);
			}
		}

		@Override
		public void requestServerFailure(Context cxt) {
			if (uploadUserPhotoUtilDelegate != null) {
				uploadUserPhotoUtilDelegate.uploadFailed();
			}
		}

		@Override
		public void uploadProgress(int bytesWritten, int totalSize) {
			if (uploadUserPhotoUtilDelegate != null) {
				uploadUserPhotoUtilDelegate.uploadPhotoProgress(bytesWritten,
						totalSize);
			}
		}

		@Override
		public void uploadFinish() {
			if (uploadUserPhotoUtilDelegate != null) {
				uploadUserPhotoUtilDelegate.uploadPhotoFinish();
			}
		}

		@Override
		public void requestServerResponseResultFailure(UploadUserPhotoResultVo result) {
			// A reply whose result reports failure is handled like a network failure, and the
			// result object is not passed on.
			if (uploadUserPhotoUtilDelegate != null) {
				uploadUserPhotoUtilDelegate.uploadFailed();
			}
		}

	}

	/**
	 * 上传图片到服务器
	 * 
	 * @param filepath
	 */
	protected void uploadUserPhoto(HashMap<String, String> urlParams, String filepath) {
		File file = new File(filepath);
		LogApp.i("截图路径", filepath);
		RequestParams params = new RequestParams();
		try {
			params.put("upfile", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// Each call builds its own request wrapper and relay, so overlapping uploads report
		// through separate relays to the same delegate.
		UploadPicRequestWrap uploadPicRequestWrap = new UploadPicRequestWrap(
				new UploadPicRequestWrapDelegateImpl());

		// activity is never assigned in this class, so it is whatever a subclass has stored there.
		uploadPicRequestWrap.uploadPicRequest(activity,file,urlParams);
	}

}
