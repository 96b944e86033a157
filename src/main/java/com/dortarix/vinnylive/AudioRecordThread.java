package com.dortarix.vinnylive;

import android.app.Activity;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.widget.Toast;

import com.obnovan.buildconfig.LogApp;

/**
 * Records 16 kHz mono 16-bit PCM from the microphone and hands each AUDIO_FRAME_SIZE block to
 * NativeLive.PushAudioData until stopThread.
 */
public class AudioRecordThread extends Thread {
	private static final String TAG = "AudioRecordThread";

	private Activity mActivity;
	private AudioRecord mAudioRecord;
	private volatile boolean isRunning = false;

	public AudioRecordThread(Activity activity) {
		mActivity = activity;
	}

	public void init() {
		int minBufferSize = AudioRecord.getMinBufferSize(LiveParam.PUBLISH_SAMPLE_RATE,
				LiveParam.CHANNEL_ID, LiveParam.AUDIO_FORMAT);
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
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mActivity, "无法使用麦克风", Toast.LENGTH_SHORT).show();
				}
			});
			release();
			return;
		}
		byte[] buffer = new byte[LiveParam.AUDIO_FRAME_SIZE];
		mAudioRecord.startRecording();
		while (isRunning) {
			int len = mAudioRecord.read(buffer, 0, buffer.length);
			if (len > 0) {
				NativeLive.PushAudioData(buffer, len);
			} else if (len < 0) {
				LogApp.e(TAG, "read failed: " + len);
				break;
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
