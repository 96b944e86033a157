/*
 * Aggregate ping statistics for one address, ordered so that sorting puts the best line first.
 */
package com.obnovan.qubo.line;

public class PingResult implements Comparable<Object> {



	
	private String type;//id
	private String pingUrl;//ip
	public double avgTime;
	public double bigRttRate;
	public double bigRttAvg;
	public double lossRate;


	/**
	 * Orders by bigRttAvg ascending, then avgTime ascending; lossRate and bigRttRate play no part.
	 * For example, two results with bigRttAvg 100 and avgTime 30 versus 50 put the 30 first.
	 */
	@Override
	public int compareTo(Object o) {
		
		PingResult brand = (PingResult) o;
		return  brand.bigRttAvg != this.bigRttAvg ? Double.compare(this.bigRttAvg, brand.bigRttAvg)
				 : brand.avgTime != this.avgTime ? Double.compare(this.avgTime, brand.avgTime)
							:0;
		
	}
	
	@Override
	public String toString() {
		return "PingResult [type=" + getType() + ", pingUrl=" + getPingUrl() 
				 + ", avgTime=" + avgTime  
				+ ", bigRttRate=" + bigRttRate + ", bigRttAvg=" + bigRttAvg + "]";
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getPingUrl() {
		return pingUrl;
	}
	public void setPingUrl(String pingUrl) {
		this.pingUrl = pingUrl;
	}

	
	
}
