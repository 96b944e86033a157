/*
 * Holds the outcome of one ping round: the parsed RTT samples, the loss rate and the target, plus
 * statistics that can be derived from the samples.
 */
package com.obnovan.qubo.line;

import com.obnovan.utils.ArithUtil;

import java.util.ArrayList;

public class PingBean {

	public double iBigRttRate;// >=100的线路占比
	public double iBigRttAvg;// >=100的线路平均值
	public double iLittleAvg;// <100的线路平均值
	public int received;
	public ArrayList<PingTime> times;
	/**
	 * Fraction from 0 to 1, set from the packet-loss field of the ping output.
	 */
	public double lossRate;
	public double minRttDis;
	public double maxRttDis;
	public double avgRttDis;
	public String pingUrl;
	/**
	 * Raw ping output with its lines joined without separators.
	 */
	public String pingResult;
	public String pingCode;
	public String pingId;

	/**
	 * 按100为界计算大、小RTT的平均值及大RTT占比(百分比)
	 */
	public void getBigAndLittleRttAvg() {
		// Samples at or above BIG_RTT_RATE count as big. For example, times 80, 120, 140 and 60
		// give a big average of 130, a little average of 70 and an iBigRttRate of 50, since two of
		// the four are big.
		ArrayList<PingTime> mBigtimes = new ArrayList<PingTime>();
		ArrayList<PingTime> mLittletimes = new ArrayList<PingTime>();

		double allBigTimes = 0;
		double allLittleTimes = 0;
		for (int i = 0; i < times.size(); i++) {
			PingTime tempTime = times.get(i);
			if (tempTime.time >= PingConstants.BIG_RTT_RATE) {
				mBigtimes.add(tempTime);
				allBigTimes = allBigTimes + tempTime.time;
			} else {
				mLittletimes.add(tempTime);
				allLittleTimes = allLittleTimes + tempTime.time;
			}
		}

		iBigRttAvg = ArithUtil.div(allBigTimes, mBigtimes.size(), 2);

		iLittleAvg = ArithUtil.div(allLittleTimes, mLittletimes.size(), 2);

		iBigRttRate = ArithUtil.div(mBigtimes.size(), times.size(), 2) * 100;
	}

	@Override
	public String toString() {
		return "PingBean [times=" + times.toString() + ", iBigRttRate=" + iBigRttRate + ", iBigRttAvg=" + iBigRttAvg + ", iLittleAvg="
				+ iLittleAvg + ", received=" + received + ", lossRate=" + lossRate + ", minRttDis=" + minRttDis + ", maxRttDis=" + maxRttDis
				+ ", avgRttDis=" + avgRttDis + ", pingUrl=" + pingUrl + ", pingCode=" + pingCode + "]";
	}

}
