/*
 * Thresholds and settings shared by the ping threads and line selection.
 */
package com.obnovan.qubo.line;

public class PingConstants {
	public static final int BIG_RTT_RATE = 100;//判定的大类RTT
	public static final int MAX_BIG_RTT_RATE = 150;//判定的超大类RTT
	/**
	 * Compared with bigRttRate, which is a fraction from 0 to 1, not a percentage.
	 */
	public static final double THE_BIG_RTT_RATE = 0.4;//平均大类RTT占比基准
	public static final double THE_BIG_LOSS_RATE = 0.4;//平均丢包率基准
	public static final int PING_NUMBERS = 10;
	public static final String PING_INTERVAL = "1";
	public static final String PING_RESULT_FAILD_CODE = "faild";
	public static final String PING_RESULT_SUCCEED_CODE = "succeed";
}
