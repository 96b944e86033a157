/*
 * Pings one CDN address PING_NUMBERS times in sequence with the system ping tool, each run limited
 * to a one-second deadline. Every successful run adds a PingBean. All accumulated beans are then
 * folded through the PingTools helpers into a fresh PingResult, which is published. getAvgResult
 * is null until the first success and is updated while the thread runs.
 */
package com.obnovan.qubo.line;

import android.text.TextUtils;

import com.obnovan.qubo.vo.best_cdn.CdnVo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PingThread extends Thread {

	private String pId = "0";
	private String pingUrl;

	private int timers = 0;
	private ArrayList<PingBean> pingBeans = new ArrayList<PingBean>();
	/**
	 * Volatile so readers on other threads see each newly published result; each round publishes a
	 * new object rather than changing the old one.
	 */
	private volatile PingResult avgResult;

	public PingThread(CdnVo cdnVo) {

		this.pingUrl = cdnVo.getPushurl();
		this.pId = cdnVo.getId();
		setName("ping_id:" + pId + "_url:" + pingUrl);

	}

	@Override
	public void run() {
		super.run();
		// An empty id or address skips all rounds, leaving the result null.
		if (!TextUtils.isEmpty(pId) && !TextUtils.isEmpty(pingUrl)) {
			for (;timers < PingConstants.PING_NUMBERS;) {
				execPing(pingUrl);
				timers++;
			}
		}
	}

	private void execPing(String mPingURL) {
		PingBean pingBean = new PingBean();
		pingBean.times = new ArrayList<PingTime>();
		long mTimes = System.currentTimeMillis();
		Process process = null;
		try {
			String target = mPingURL.trim();
			// A target starting with - is rejected so ping cannot read it as an option.
			if (target.length() == 0 || target.startsWith("-")) {
				pingBean.pingCode = PingConstants.PING_RESULT_FAILD_CODE;
				return;
			}
			process = Runtime.getRuntime().exec(new String[] { "/system/bin/ping", "-w", "1", target });
			int status = process.waitFor();

			InputStream input = process.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(input));
			StringBuffer buffer = new StringBuffer();
			String line = "";
			while ((line = in.readLine()) != null) {
				buffer.append(line);
			}
			if (status == 0) {
				String result = buffer.toString();
				pingBean.pingResult = result;
				String[] newStrings = result.split(" ");

				for (int i = 0; i < newStrings.length; i++) {
					// A token such as time=23.4 yields 23.4 ms.
					if (newStrings[i].startsWith("time=")) {
						PingTime pingTime = new PingTime();

						pingTime.time = Double.parseDouble(newStrings[i].split("=")[1].trim());
						pingBean.times.add(pingTime);
					}
				}
				// The third comma-separated field of the summary, for example " 0% packet loss",
				// gives 0; "100%" gives 1.
				String[] packet = result.split(",");
				String lostpercent = packet[2].substring(0, packet[2].lastIndexOf("% packet loss"));
				pingBean.lossRate = Double.parseDouble(lostpercent) / 100;
				// A successful exit without any time= token still counts as full loss.
				if(pingBean.times!=null && pingBean.times.size()==0){
					pingBean.lossRate=1;
				}
				pingBean.pingUrl = pingUrl;
				pingBean.pingId = pId;

				// Only successful rounds are accumulated, so failed rounds never enter the
				// averages.
				pingBeans.add(pingBean);

				// 每次成功后按目前累计的结果重新计算
				PingResult newResult=new PingResult();
				newResult.setPingUrl(pingUrl);
				newResult.setType(pId);
				newResult.avgTime=PingTools.getAvgTime(pingBeans);
				newResult.bigRttAvg=PingTools.getBigRttAvg(pingBeans);
				newResult.bigRttRate=PingTools.getBigRttRate(pingBeans);
				newResult.lossRate=PingTools.getLossRate(pingBeans);
				avgResult=newResult;
			} else {
				// A non-zero exit drops this round, and the published result keeps its previous
				// value.
				pingBean.pingCode = PingConstants.PING_RESULT_FAILD_CODE;
				return;
			}
		} catch (IOException e) {
			// Any exception, such as a missing summary field, likewise discards only this round.
			String error = e.getMessage();
			pingBean.pingCode = PingConstants.PING_RESULT_FAILD_CODE;
		} catch (Exception e) {
			String error = e.getMessage();
			pingBean.pingCode = PingConstants.PING_RESULT_FAILD_CODE;
		}

	}

	public PingResult getAvgResult() {
		return avgResult;
	}

}
