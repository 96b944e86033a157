/*
 * Writes a bitmap as JPEG to a path, creating any missing parent folders first, and can recycle
 * the bitmap afterwards.
 */
package com.obnovan.uploadPicuture;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把要上传的图片以 JPEG 保存到本地文件
 */
public class UploadFileSaveToDiscCacheUtil {

	/**
	 * @param quality   JPEG 压缩质量 0-100
	 * @param isRecycle 保存后是否回收 bitmap
	 */
	public void saveBitmapToLocalFile(String filePath, Bitmap bitmap, int quality, boolean isRecycle) {
		File file = new File(filePath);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		// Recycling happens whether or not the write worked, after which the caller must not use
		// the bitmap.
		if (isRecycle && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
