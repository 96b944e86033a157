package com.obnovan.qubo.activity.video.wrap;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obnovan.qubo.R;

import java.util.Locale;

/**
 * 录播控制条：播放/暂停按钮、当前时间、进度条、总时长
 */
public class MediaController extends FrameLayout {

	/** 进度条刻度数 */
	private static final int SEEK_MAX = 1000;
	/** 刷新进度的间隔 */
	private static final long PROGRESS_INTERVAL = 500;

	public interface MediaPlayerControl {
		void start();

		void pause();

		long getDuration();

		long getCurrentPosition();

		void seekTo(long pos);

		boolean isPlaying();

		boolean canPause();
	}

	private MediaPlayerControl mPlayer;
	private ImageButton mPauseButton;
	private SeekBar mProgress;
	private TextView mCurrentTime;
	private TextView mEndTime;
	private boolean mShowing;
	private boolean mDragging;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mShowProgress = new Runnable() {
		@Override
		public void run() {
			if (mPlayer != null && mShowing && !mDragging) {
				setProgress((int) mPlayer.getCurrentPosition());
				updatePausePlay();
				mHandler.postDelayed(this, PROGRESS_INTERVAL);
			}
		}
	};

	public MediaController(Context context) {
		super(context);
		initView(context);
	}

	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0x88000000);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.media_controler_height), Gravity.BOTTOM));

		mPauseButton = new ImageButton(context);
		mPauseButton.setBackgroundColor(Color.TRANSPARENT);
		mPauseButton.setImageResource(android.R.drawable.ic_media_play);
		mPauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doPauseResume();
			}
		});
		bar.addView(mPauseButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		mCurrentTime = newTimeView(context);
		bar.addView(mCurrentTime);

		mProgress = new SeekBar(context);
		mProgress.setMax(SEEK_MAX);
		mProgress.setOnSeekBarChangeListener(mSeekListener);
		bar.addView(mProgress, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		mEndTime = newTimeView(context);
		bar.addView(mEndTime);
		setProgress(0);
	}

	private TextView newTimeView(Context context) {
		TextView view = new TextView(context);
		view.setTextColor(Color.WHITE);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		int padding = (int) (6 * getResources().getDisplayMetrics().density);
		view.setPadding(padding, 0, padding, 0);
		return view;
	}

	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
		updatePausePlay();
	}

	/** 显示控制条并开始刷新进度，直到 hide */
	public void show() {
		mShowing = true;
		clearAnimation();
		setVisibility(View.VISIBLE);
		updatePausePlay();
		mHandler.removeCallbacks(mShowProgress);
		mHandler.post(mShowProgress);
	}

	/** 隐藏控制条；animate 为 true 时淡出 */
	public void hide(boolean animate) {
		mShowing = false;
		mHandler.removeCallbacks(mShowProgress);
		if (animate && getVisibility() == View.VISIBLE) {
			animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
				@Override
				public void run() {
					if (!mShowing) {
						setVisibility(View.GONE);
					}
					setAlpha(1f);
				}
			});
		} else {
			animate().cancel();
			setAlpha(1f);
			setVisibility(View.GONE);
		}
	}

	/** 把进度条和当前时间设到 position（毫秒） */
	public void setProgress(int position) {
		long duration = mPlayer != null ? mPlayer.getDuration() : 0;
		mProgress.setProgress(duration > 0 ? (int) ((long) SEEK_MAX * position / duration) : 0);
		mCurrentTime.setText(stringForTime(position));
		mEndTime.setText(stringForTime(duration));
	}

	public void updatePausePlay() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPauseButton.setImageResource(android.R.drawable.ic_media_pause);
		} else {
			mPauseButton.setImageResource(android.R.drawable.ic_media_play);
		}
	}

	private void doPauseResume() {
		if (mPlayer == null) {
			return;
		}
		if (mPlayer.isPlaying()) {
			if (mPlayer.canPause()) {
				mPlayer.pause();
			}
		} else {
			mPlayer.start();
		}
		updatePausePlay();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		mPauseButton.setEnabled(enabled);
		mProgress.setEnabled(enabled);
	}

	/** 停止刷新并断开播放器 */
	public void relese() {
		mShowing = false;
		mHandler.removeCallbacksAndMessages(null);
		animate().cancel();
		mPlayer = null;
	}

	private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			mDragging = true;
			mHandler.removeCallbacks(mShowProgress);
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			if (fromUser && mPlayer != null) {
				mCurrentTime.setText(stringForTime(mPlayer.getDuration() * progress / SEEK_MAX));
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			mDragging = false;
			if (mPlayer != null) {
				mPlayer.seekTo(mPlayer.getDuration() * bar.getProgress() / SEEK_MAX);
			}
			if (mShowing) {
				mHandler.removeCallbacks(mShowProgress);
				mHandler.post(mShowProgress);
			}
		}
	};

	private static String stringForTime(long timeMs) {
		long totalSeconds = timeMs / 1000;
		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60) % 60;
		long hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
