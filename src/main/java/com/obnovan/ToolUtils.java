/*
 * Static helpers that share no state apart from one Random and the last-run time behind
 * isRunMultiInTime.
 */
package com.obnovan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ToolUtils {

	private static final Random RANDOM = new Random();

	private static long lastRunTime;

	/**
	 * 取 [min, max) 之间的随机整数
	 */
	public static int getRandomNumber(int min, int max) {
		// max must be above min or nextInt throws; getRandomNumber(3, 5) yields 3 or 4.
		return min + RANDOM.nextInt(max - min);
	}

	/**
	 * 数字达到 1000 时以 k 为单位显示并保留一位小数，如 1234 → 1.2k、20000 → 20k；不是数字时原样返回
	 */
	public static String getNumberFromeK(String number) {
		long value;
		try {
			value = Long.parseLong(number);
		} catch (NumberFormatException e) {
			return number;
		}
		// Anything below 1000, negatives included, comes back as plain digits, so -5000 stays
		// -5000.
		if (value < 1000) {
			return String.valueOf(value);
		}
		// Counts whole hundreds, truncated rather than rounded: 1299 gives 12 and 1.2k, 1950 gives
		// 19 and 1.9k, 20000 gives 200 and 20k.
		long tenths = value / 100;
		if (tenths % 10 == 0) {
			return (tenths / 10) + "k";
		}
		return (tenths / 10) + "." + (tenths % 10) + "k";
	}

	/**
	 * 距上次（未被拦截的）调用不足 seconds 秒时返回 true，用于过滤重复操作
	 */
	public static synchronized boolean isRunMultiInTime(double seconds) {
		long now = System.currentTimeMillis();
		// lastRunTime starts at 0, so the first call passes. With 0.5 s, calls at t, t+300 ms and
		// t+600 ms give false, true, false, because a blocked call does not move the time. Every
		// caller shares the same time.
		if (now - lastRunTime < seconds * 1000) {
			return true;
		}
		lastRunTime = now;
		return false;
	}

	/**
	 * 尝试打开摄像头判断是否可用（无摄像头或没有权限时不可用）
	 */
	public static boolean isCameraCanUse() {
		Camera camera = null;
		try {
			// Camera.open() returns null when there is no back camera, so the next line throws and
			// the method answers false.
			camera = Camera.open();
			camera.setParameters(camera.getParameters());
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (camera != null) {
				camera.release();
			}
		}
	}

	/**
	 * 把图片缩放成指定宽高
	 */
	public static Bitmap zoomImage(Bitmap bgimage, int newWidth, int newHeight) {
		int width = bgimage.getWidth();
		int height = bgimage.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);
		return Bitmap.createBitmap(bgimage, 0, 0, width, height, matrix, true);
	}

	/**
	 * 按屏幕宽度给出滚轮选择器的字号
	 */
	public static int adjustFontSize(WindowManager windowManager) {
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		// A 720-pixel-wide screen falls in the 800 band and gets 30.
		if (screenWidth <= 240) {
			return 10;
		} else if (screenWidth <= 320) {
			return 14;
		} else if (screenWidth <= 480) {
			return 24;
		} else if (screenWidth <= 540) {
			return 26;
		} else if (screenWidth <= 800) {
			return 30;
		} else {
			return 40;
		}
	}

	/**
	 * 把 assets 中的文件复制到 SD 卡路径（已存在则覆盖）
	 */
	public static void copyAssestFileToSD(Context context, String assetFileName, String destPath) {
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = context.getAssets().open(assetFileName);
			File destFile = new File(destPath);
			// Creates missing parent folders; the FileOutputStream then replaces any existing
			// file.
			destFile.getParentFile().mkdirs();
			out = new FileOutputStream(destFile);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
