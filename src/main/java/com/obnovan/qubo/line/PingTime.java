/*
 * One round-trip time in milliseconds, parsed from ping output.
 */
package com.obnovan.qubo.line;

public class PingTime {

	public double time;// rtt

	@Override
	public String toString() {
		return "PingTime [time=" + time + "]";
	}

}
