/*
 * Starts one PingThread per address and picks the best line from the results the threads publish.
 * The statistics helpers fold a thread's PingBeans into averages, and each reads only the first
 * RTT of every bean.
 */
package com.obnovan.qubo.line;

import android.util.Log;

import com.obnovan.qubo.vo.best_cdn.CdnVo;
import com.obnovan.utils.ArithUtil;

import java.util.ArrayList;
import java.util.Collections;

public class PingTools {

	private static String TAG = "PingThread";


	/**
	 * 开启线路测试
	 * @param volist
	 * @return
	 */
	public static ArrayList<PingThread> startPing(ArrayList<CdnVo> volist) {

		// Never null: a null input yields an empty list.
		ArrayList<PingThread> pingThreads = new ArrayList<PingThread>();
		if (volist != null) {
			for (int i = 0; i < volist.size(); i++) {
				PingThread mPingThread = new PingThread(volist.get(i));
				pingThreads.add(mPingThread);
				// Threads start at once, so the caller gets the list while pings are still
				// running.
				mPingThread.start();

			}
			return pingThreads;
		} else {
			return pingThreads;
		}

	}
	
	/**
	 * 获取最优线路
	 * @param pingThreads
	 * @return
	 */
	public static PingResult getBestLine(ArrayList<PingThread> pingThreads) {

		ArrayList<PingResult> mPingResults = new ArrayList<PingResult>();

		if (pingThreads != null) {
			for (int i = 0; i < pingThreads.size(); i++) {
				PingResult pingResult = pingThreads.get(i).getAvgResult();
				if (pingResult != null) {
					Log.i(TAG, pingResult.toString());
					// Keeps results with bigRttRate below 0.4, bigRttAvg below 150 and loss below
					// 0.4. For example, 0.3, 120 and 0.1 pass, but a loss of 0.5 drops the result.
					if (pingResult.bigRttRate < PingConstants.THE_BIG_RTT_RATE && pingResult.bigRttAvg < PingConstants.MAX_BIG_RTT_RATE &&pingResult.lossRate < PingConstants.THE_BIG_LOSS_RATE) {

						mPingResults.add(pingResult);
					}
				}

			}

			// When every line fails the filter, all published results compete, so a line is still
			// chosen.
			if (mPingResults.size() == 0) {

				for (int i = 0; i < pingThreads.size(); i++) {
					PingResult pingResult = pingThreads.get(i).getAvgResult();
					if (pingResult != null) {
						mPingResults.add(pingResult);
					}

				}
			}
		}
		PingResult bestResult = null;
		if (mPingResults != null && mPingResults.size() > 0) {

			bestResult = getBestResult(mPingResults);
			Log.i(TAG + "_best", bestResult.toString());
		}

		return bestResult;

	}

	
	/**
	 * Sorts the caller's list in place and returns its first element, or null for a null or empty
	 * list.
	 */
	public static PingResult getBestResult(ArrayList<PingResult> pingResults) {
		PingResult pingResult = null;
		if (pingResults != null && pingResults.size() != 0) {
			Collections.sort(pingResults);
			pingResult = pingResults.get(0);

		}
		return pingResult;
	}

	/**
	 * 平均时长
	 * 
	 * @param pingBeans
	 * @return
	 */
	public static double getAvgTime(ArrayList<PingBean> pingBeans) {
		double allTimes = 0;
		int connectTime = 0;
		if (pingBeans != null && pingBeans.size() != 0) {
			for (int i = 0; i < pingBeans.size(); i++) {
				double time = pingBeans.get(i).times.get(0).time;
				// Zero times are skipped in both the sum and the count, so 20, 0 and 40 average to
				// 30.
				if (time != 0) {
					allTimes += time;
					connectTime++;
				}
			}

			return ArithUtil.div(allTimes, connectTime, 2);
		}

		return allTimes;

	}

	/**
	 * 平均丢包率
	 * 
	 * @param pingBeans
	 * @return
	 */
	public static double getLossRate(ArrayList<PingBean> pingBeans) {

		if (pingBeans != null && pingBeans.size() != 0) {
			double loss = 0;
			for (int i = 0; i < pingBeans.size(); i++) {
				loss += pingBeans.get(i).lossRate;
			}

			return ArithUtil.div(loss, pingBeans.size(), 2);
		}

		// An empty or null list counts as total loss.
		return 1;

	}

	/**
	 * 占比,大延时倾向
	 * 
	 * @param pingBeans
	 * @return
	 */
	public static double getBigRttRate(ArrayList<PingBean> pingBeans) {

		if (pingBeans != null && pingBeans.size() != 0) {
			ArrayList<Double> times = new ArrayList<Double>();
			for (int i = 0; i < pingBeans.size(); i++) {
				double time = pingBeans.get(i).times.get(0).time;
				if (time >= PingConstants.BIG_RTT_RATE) {
					times.add(time);
				}
			}

			// For example, first RTTs of 90, 130, 150 and 60 give 2 of 4, so 0.5.
			return times.size()==0 ? 0 : ArithUtil.div(times.size(), pingBeans.size(), 2);
		}

		return 0;

	}

	/**
	 * 大延时的平均时长
	 * 
	 * @param pingBeans
	 * @return
	 */
	public static double getBigRttAvg(ArrayList<PingBean> pingBeans) {
		if (pingBeans != null && pingBeans.size() != 0) {
			ArrayList<Double> times = new ArrayList<Double>();
			for (int i = 0; i < pingBeans.size(); i++) {
				double time = pingBeans.get(i).times.get(0).time;
				if (time >= PingConstants.BIG_RTT_RATE) {
					times.add(time);
				}
			}

			// With no big samples the threshold 100 is returned, so lines whose RTTs are all small
			// tie here and compareTo falls back to avgTime.
			if (times.size() == 0) {

				return PingConstants.BIG_RTT_RATE;
			}

			double bigTime = 0;
			for (int i = 0; i < times.size(); i++) {
				bigTime += times.get(i);
			}

			// For example, first RTTs of 90, 130 and 150 average their big ones to 140.
			return ArithUtil.div(bigTime, times.size(), 2);
		}

		return PingConstants.BIG_RTT_RATE;

	}
}
