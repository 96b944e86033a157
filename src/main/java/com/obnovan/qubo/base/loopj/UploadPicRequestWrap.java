/*
 * Uploads one file as the "upfile" part of a multipart post to the image endpoint, with extra
 * parameters encoded into the URL query, and reports progress and outcome to a delegate. Callbacks
 * follow the HTTP handler's lifecycle: uploadStart, repeated uploadProgress, then success or
 * failure, then uploadFinish. Unlike CommonRequestWrap, there are no finishing-Activity checks and
 * no progress dialog, so the delegate must deal with a closed screen itself.
 */
package com.obnovan.qubo.base.loopj;

import android.content.Context;

import com.obnovan.buildconfig.BuildConfig;
import com.obnovan.network.loopj.android.http.RequestParams;
import com.obnovan.network.loopj.android.http.handler.TextHttpResponseHandler;
import com.obnovan.qubo.base.jsonparser.InterfaceResultParser;
import com.obnovan.qubo.vo.UploadUserPhotoResultVo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.apache.http.Header;

public class UploadPicRequestWrap {

	private UploadPicRequestWrapDelegate commonRequestWrapDelegate;

	public UploadPicRequestWrap(
			UploadPicRequestWrapDelegate commonRequestWrapDelegate) {
		super();
		this.commonRequestWrapDelegate = commonRequestWrapDelegate;
	}

	public void uploadPicRequest(final Context cxt, File uploadFile,
			HashMap<String, String> urlParams) {
		RequestParams requestParams = new RequestParams();
		
		try {
			// If the file is not found, the exception is only printed and the post still goes
			// ahead.
			requestParams.put("upfile", uploadFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The parameters end up in the URL query, not in the multipart body.
		String requestUrlParams = RequestPostJsonWrap.generateUploadPicRequestParams(urlParams);
		RequestClient.post(cxt, requestParams, requestUrlParams, 
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						commonRequestWrapDelegate.uploadStart();
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
						commonRequestWrapDelegate.uploadProgress(bytesWritten, totalSize);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						commonRequestWrapDelegate.requestServerFailure(cxt);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						if (BuildConfig.LOGDEBUG) {
							System.out
									.println("\r\n uploadUserPhoto response : "
											+ responseString);
						}

						UploadUserPhotoResultVo result = InterfaceResultParser
								.getUploadUserPhotoResultFromJson(responseString);
						// Success here depends only on the parser returning a value; a null parse
						// result goes to requestServerResponseResultFailure with that null.
						if (result != null) {
							commonRequestWrapDelegate.uploadSuccess(result);
						} else {
							commonRequestWrapDelegate
									.requestServerResponseResultFailure(result);
						}
					}

					@Override
					public void onFinish() {
						commonRequestWrapDelegate.uploadFinish();
					}
				});
	}
	
	/**
	 * The context for requestServerFailure is the one passed to uploadPicRequest, since this
	 * wrapper stores no context of its own.
	 */
	public interface UploadPicRequestWrapDelegate {
		void uploadStart();
		
		void uploadProgress(int bytesWritten, int totalSize);
		
		void uploadSuccess(UploadUserPhotoResultVo result);
		
		void requestServerFailure(Context cxt);
		
		void requestServerResponseResultFailure(
					UploadUserPhotoResultVo result);
		
		void uploadFinish();
	}
}
