package com.obnovan.qubo.base.loopj;

import com.obnovan.qubo.QuboApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 列表接口返回数据的缓存，按 请求类型 + 页码 存在应用缓存目录下
 */
public class ResponseCachePolicy {

	private static final String CACHE_DIR_NAME = "response_cache";

	private static ResponseCachePolicy instance;

	private ResponseCachePolicy() {
	}

	public static synchronized ResponseCachePolicy getInstance() {
		if (instance == null) {
			instance = new ResponseCachePolicy();
		}
		return instance;
	}

	private File getCacheFile(String requestType, int page) {
		File cacheDir = new File(QuboApplication.getInstance().getCacheDir(), CACHE_DIR_NAME);
		return new File(cacheDir, requestType + "_" + page);
	}

	/**
	 * 取缓存的返回数据，没有缓存时返回 null
	 */
	public synchronized String getResponseCacheData(String requestType, int page) {
		File cacheFile = getCacheFile(requestType, page);
		if (!cacheFile.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(cacheFile);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public synchronized void cacheResponseData(String requestType, int page, byte[] data) {
		File cacheFile = getCacheFile(requestType, page);
		cacheFile.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(cacheFile);
			out.write(data);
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
	}
}
