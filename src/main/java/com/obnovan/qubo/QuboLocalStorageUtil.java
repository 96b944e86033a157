/*
 * Picks and creates a working directory once, then builds fixed file paths inside it for photo
 * upload and sharing. initLocalDir must run before any getter. Until then the base path is null
 * and every path starts with the text "null". Each getter returns the same path on every call, so
 * a new file replaces the last one.
 */
package com.obnovan.qubo;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 本地文件目录：SD 卡 Qubo/temp（无 SD 卡时用应用缓存目录），存放上传头像/封面的临时图片等
 */
public class QuboLocalStorageUtil {

	private static final String SDCARD_CACHE_DIR = "Qubo/temp";

	private static final String UPLOAD_USER_PHOTO_TEMP_FILE = "upload_user_photo_temp.jpg";
	private static final String UPLOAD_USER_PHOTO_HANDLED_FILE = "upload_user_photo_handled.jpg";
	private static final String UPLOAD_USER_PHOTO_SHARE_FILE = "upload_user_photo_share.jpg";

	private String sdcardCacheBaseAbsolutePath;

	public void initLocalDir(Context context) {
		File baseDir;
		// External storage is used only when it is mounted. Otherwise the same relative folder is
		// made under the app's cache directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			baseDir = new File(Environment.getExternalStorageDirectory(), SDCARD_CACHE_DIR);
		} else {
			baseDir = new File(context.getCacheDir(), SDCARD_CACHE_DIR);
		}
		// Creates any missing parent folders as well. The result is not checked, so the path is
		// stored even if creation fails.
		baseDir.mkdirs();
		sdcardCacheBaseAbsolutePath = baseDir.getAbsolutePath();
	}

	public String getSdcardCacheBaseAbsolutePath() {
		return sdcardCacheBaseAbsolutePath;
	}

	/** 拍照输出的原图 */
	public String getUploadUserPhotoTempFilePath() {
		return sdcardCacheBaseAbsolutePath + File.separator + UPLOAD_USER_PHOTO_TEMP_FILE;
	}

	/** 裁剪后要上传的图片 */
	public String getUploadUserPhotoHandledFilePath() {
		return sdcardCacheBaseAbsolutePath + File.separator + UPLOAD_USER_PHOTO_HANDLED_FILE;
	}

	/** 分享用的小图 */
	public String getUploadUserPhotoSharePath() {
		return sdcardCacheBaseAbsolutePath + File.separator + UPLOAD_USER_PHOTO_SHARE_FILE;
	}
}
