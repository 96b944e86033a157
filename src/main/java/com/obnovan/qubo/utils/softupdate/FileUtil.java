/*
 * Helpers for the update apk and the cache folder. setMkdir fixes the apk's path on external
 * storage, and installFuction's click opens that path with the package installer. getFileSize and
 * FormetFileSize turn a folder into a readable size, and deleteFolderFile empties it.
 */
package com.obnovan.qubo.utils.softupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.obnovan.utils.OnClickLimitListener;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Files of the app update (the downloaded apk on the SD card) and of the cache folder shown in
 * the settings.
 */
public class FileUtil {

	private static final String UPDATE_DIR = "Qubo/update";
	private static final String UPDATE_APK_NAME = "qubo.apk";

	/**
	 * Creates the update folder when missing and returns the full path of the apk in it.
	 */
	public static String setMkdir(Context context) {
		File dir = new File(Environment.getExternalStorageDirectory(), UPDATE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, UPDATE_APK_NAME).getAbsolutePath();
	}

	/**
	 * Turns the dialog button into "安装": a click hands the downloaded apk to the system
	 * installer.
	 */
	public static void installFuction(final Context context, Button button) {
		button.setText("安装");
		button.setEnabled(true);
		button.setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK is needed because the context passed in may not be an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The path is rebuilt from setMkdir on each click, so it always names the same apk
				// file.
				intent.setDataAndType(Uri.fromFile(new File(setMkdir(context))),
						"application/vnd.android.package-archive");
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Size in bytes of a file, or of everything under a folder.
	 */
	public static long getFileSize(File file) {
		if (!file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null when the folder cannot be read, and such a folder counts as 0
		// bytes.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/**
	 * Readable size, e.g. 0B, 512B, 1.50KB, 12.30MB, 1.02GB.
	 */
	public static String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// 1536 bytes gives 1.50KB and 12,897,484 bytes gives 12.30MB. The "0.00" pattern always
		// shows two decimals.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * Deletes everything under filePath; the path itself (file or emptied folder) is deleted only
	 * when deleteThisPath is true.
	 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		File file = new File(filePath);
		// Children are removed first, so a folder is already empty when it is deleted, since
		// File.delete fails on a folder that still has contents.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFolderFile(child.getAbsolutePath(), true);
				}
			}
		}
		if (deleteThisPath) {
			file.delete();
		}
	}
}
