/*
 * Does subtraction, multiplication and division of doubles through BigDecimal, using each value's
 * decimal text form, and returns doubles.
 */
package com.obnovan.utils;

import java.math.BigDecimal;

/**
 * 精确的浮点数运算（BigDecimal）
 */
public class ArithUtil {

	/** 除法默认保留的小数位数 */
	private static final int DEF_DIV_SCALE = 10;

	public static double sub(double v1, double v2) {
		// Double.toString keeps the short decimal form: sub(0.3, 0.1) gives 0.2, while plain
		// double subtraction gives 0.19999999999999998.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	public static double mul(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	public static double div(double v1, double v2) {
		return div(v1, v2, DEF_DIV_SCALE);
	}

	/**
	 * 除法，结果四舍五入保留 scale 位小数；除数为 0 时返回 0（如 ping 结果里没有大延时的次数）
	 */
	public static double div(double v1, double v2, int scale) {
		if (v2 == 0) {
			return 0;
		}
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// For example, div(2, 3) with scale 10 gives 0.6666666667.
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
