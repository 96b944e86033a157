/*
 * Callback contract for handing back the best line's PingResult.
 */
package com.obnovan.qubo.line;

public interface PingInterface {
	//把最优机器的信息返回
	void getBestPing(PingResult avgResult);
}
