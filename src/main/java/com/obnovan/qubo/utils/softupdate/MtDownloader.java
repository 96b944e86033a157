/*
 * doDownload reads the total length, preallocates the file and starts one thread per byte range,
 * then joins them all. Each part streams into the shared file through its own RandomAccessFile at
 * its own offset. Every read loop checks the volatile stopping flag. A part that fails sets
 * stopping so the others end, and downloadFailed reports the failure once.
 */
package com.obnovan.qubo.utils.softupdate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obnovan.buildconfig.LogApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update apk in threadNum parts (HTTP Range requests) into one file. Each part
 * reports its own running byte count to the handler as what=1 with "index", "step" and
 * "fileLength"; the receiver adds the parts up. Setting stopping to true ends every part.
 */
public class MtDownloader {
	private static final String TAG = "MtDownloader";

	/**
	 * The flag is checked between buffers, so a stop takes effect once the current read returns.
	 */
	public volatile boolean stopping = false;

	private String downUrl;
	private int threadNum;
	private String filePath;
	private Handler handler;
	private Context context;
	private Dialog dialog;
	private int fileLength;
	/**
	 * Read and written only inside the synchronized downloadFailed.
	 */
	private boolean failed = false;

	public MtDownloader(String downUrl, int threadNum, String filePath, Handler handler,
			Context context, Dialog dialog) {
		this.downUrl = downUrl;
		this.threadNum = threadNum;
		this.filePath = filePath;
		this.handler = handler;
		this.context = context;
		this.dialog = dialog;
	}

	/**
	 * Blocks until every part has finished, failed or been stopped; call it off the main thread.
	 */
	public void doDownload() {
		try {
			HttpURLConnection conn = openConnection();
			// getContentLength connects and returns -1 when the server sends no length. That case
			// ends the download as a failure.
			fileLength = conn.getContentLength();
			conn.disconnect();
			if (fileLength <= 0) {
				throw new IOException("no content length");
			}
			RandomAccessFile file = new RandomAccessFile(filePath, "rw");
			// The file is sized up front so each part can seek to its offset and write on its own.
			file.setLength(fileLength);
			file.close();

			// With 1000 bytes and 3 threads, block is 333 and the ranges are 0-332, 333-665 and
			// 666-999. The last range takes the remainder.
			int block = fileLength / threadNum;
			Thread[] threads = new Thread[threadNum];
			for (int i = 0; i < threadNum; i++) {
				final DownloadBean bean = new DownloadBean();
				bean.index = i;
				bean.starPos = i * block;
				bean.endPos = (i == threadNum - 1) ? fileLength - 1 : (i + 1) * block - 1;
				threads[i] = new Thread() {
					public void run() {
						downloadPart(bean);
					}
				};
				threads[i].start();
			}
			for (Thread thread : threads) {
				thread.join();
			}
		} catch (Exception e) {
			e.printStackTrace();
			downloadFailed();
		}
	}

	private HttpURLConnection openConnection() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(downUrl).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod("GET");
		return conn;
	}

	private void downloadPart(DownloadBean bean) {
		HttpURLConnection conn = null;
		RandomAccessFile file = null;
		try {
			conn = openConnection();
			conn.setRequestProperty("Range", "bytes=" + bean.starPos + "-" + bean.endPos);
			InputStream in = conn.getInputStream();
			// A server that ignores Range sends the whole file: skip to this part's start.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				long toSkip = bean.starPos;
				while (toSkip > 0) {
					long skipped = in.skip(toSkip);
					if (skipped <= 0) {
						throw new IOException("skip failed");
					}
					toSkip -= skipped;
				}
			}
			file = new RandomAccessFile(filePath, "rw");
			file.seek(bean.starPos);
			// Ranges are inclusive, so 0-332 is 333 bytes. Each read is capped at what remains, so
			// a part never writes into the next range.
			int partLength = bean.endPos - bean.starPos + 1;
			byte[] buffer = new byte[8192];
			while (!stopping && bean.amount < partLength) {
				int len = in.read(buffer, 0, Math.min(buffer.length, partLength - bean.amount));
				if (len == -1) {
					throw new IOException("stream ended early");
				}
				file.write(buffer, 0, len);
				bean.amount += len;
				sendProgress(bean);
			}
			in.close();
		} catch (IOException e) {
			LogApp.e(TAG, "part " + bean.index + " failed: " + e);
			// Tells the other parts to stop too, because the file is unusable once any range is
			// missing.
			stopping = true;
			downloadFailed();
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void sendProgress(DownloadBean bean) {
		Message msg = handler.obtainMessage(1);
		Bundle data = new Bundle();
		data.putInt("index", bean.index);
		data.putInt("step", bean.amount);
		data.putInt("fileLength", fileLength);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/**
	 * Reported once: a toast, and the update dialog closes.
	 */
	private synchronized void downloadFailed() {
		// Several parts can fail at once, and this flag makes the toast and dismiss happen only
		// once.
		if (failed) {
			return;
		}
		failed = true;
		// Runs on the handler's thread, because Toast and Dialog need a looper thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}
}
