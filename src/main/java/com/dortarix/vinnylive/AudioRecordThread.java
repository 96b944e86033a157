/*
 * Captures microphone PCM on its own thread and hands it, block by block, to
 * NativeLive.PushAudioData. Call init before start: init builds the AudioRecord and sets
 * isRunning. run then reads until one of three things happens: stopThread clears the flag, a read
 * fails, or the thread is interrupted. On every path out, run releases the recorder itself.
 */
package com.dortarix.vinnylive;

import android.app.Activity;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.obnovan.buildconfig.LogApp;

/**
 * Records 16 kHz mono 16-bit PCM from the microphone and hands each AUDIO_FRAME_SIZE block to
 * NativeLive.PushAudioData until stopThread.
 */
public class AudioRecordThread extends Thread {
	private static final String TAG = "AudioRecordThread";

	private AudioRecord mAudioRecord;
	private static final int BYTES_PER_SECOND = LiveParam.PUBLISH_SAMPLE_RATE * LiveParam.CHANNEL_NUM
			* LiveParam.BITS_SIZE / 8;
	/**
	 * FRAME_MS is the playing time of one full block, and the loop sleeps this long when a read
	 * returns nothing. With 16000 Hz, one channel and 16 bits, BYTES_PER_SECOND is 32000, so a
	 * 2048-byte block gives 64 ms.
	 */
	private static final long FRAME_MS = LiveParam.AUDIO_FRAME_SIZE * 1000L / BYTES_PER_SECOND;

	private volatile boolean isRunning = false;

	public AudioRecordThread(Activity activity) {
	}

	public void init() {
		int minBufferSize = AudioRecord.getMinBufferSize(LiveParam.PUBLISH_SAMPLE_RATE,
				LiveParam.CHANNEL_ID, LiveParam.AUDIO_FORMAT);
		// getMinBufferSize reports errors as negative values, so Math.max also falls back to room
		// for two blocks in that case.
		mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, LiveParam.PUBLISH_SAMPLE_RATE,
				LiveParam.CHANNEL_ID, LiveParam.AUDIO_FORMAT,
				Math.max(minBufferSize, LiveParam.AUDIO_FRAME_SIZE * 2));
		isRunning = true;
	}

	@Override
	public void run() {
		if (mAudioRecord == null || mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			// No microphone, or the permission was refused: the live goes on without sound.
			LogApp.e(TAG, "AudioRecord not initialized");
			release();
			return;
		}
		byte[] buffer = new byte[LiveParam.AUDIO_FRAME_SIZE];
		mAudioRecord.startRecording();
		long start = System.currentTimeMillis();
		long bytes = 0;
		while (isRunning) {
			int len = mAudioRecord.read(buffer, 0, buffer.length);
			if (len > 0) {
				NativeLive.PushAudioData(buffer, len);
				bytes += len;
			} else if (len < 0) {
				LogApp.e(TAG, "read failed: " + len);
				break;
			}
			// A microphone blocks until a block is filled; a source that answers at once (or with
			// nothing) is held to the real rate, so the loop never runs ahead of the sound.
			long wait = len == 0 ? FRAME_MS : start + bytes * 1000 / BYTES_PER_SECOND - System.currentTimeMillis();
			// The deadline is start plus the time the pushed bytes take to play. After 32000 bytes
			// at 32000 bytes/s, the loop may not pass start + 1000 ms, so at 400 ms elapsed it
			// sleeps 600 ms.
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					// An interrupt ends capture the same way stopThread does.
					break;
				}
			}
		}
		mAudioRecord.stop();
		release();
	}

	/**
	 * Ends the loop; the recorder is released by the thread itself after its last read.
	 */
	public void stopThread() {
		isRunning = false;
	}

	private void release() {
		if (mAudioRecord != null) {
			mAudioRecord.release();
			mAudioRecord = null;
		}
	}
}
