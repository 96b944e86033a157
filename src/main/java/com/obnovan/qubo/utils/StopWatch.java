/*
 * Times with SystemClock.elapsedRealtime, so changes to the wall clock do not affect the result.
 */
package com.obnovan.qubo.utils;

import android.os.SystemClock;

/**
 * 计时器：start 到 stop（未 stop 时到当前）经过的毫秒数
 */
public class StopWatch {

	private long startTime;
	private long stopTime;
	private boolean running;

	public void start() {
		startTime = SystemClock.elapsedRealtime();
		running = true;
	}

	public void stop() {
		stopTime = SystemClock.elapsedRealtime();
		running = false;
	}

	public long getTime() {
		// Before any start, both times are 0, so the result is 0.
		if (running) {
			return SystemClock.elapsedRealtime() - startTime;
		}
		return stopTime - startTime;
	}
}
