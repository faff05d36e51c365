package com.cf88.community.treasure.util;

import java.math.BigDecimal;

/**
 * 用 BigDecimal 做精确的小数运算，避免 double 直接运算的误差。
 */
public class ArithUtils {

	/**
	 * v1 / v2，结果四舍五入保留 scale 位小数，例如 div(2500, 10000, 4) 得到 0.25。
	 * 除数为 0 时得到 0（目标金额为 0 的项目进度按 0 算）。scale 小于 0 抛出 IllegalArgumentException。
	 */
	public static double div(double v1, double v2, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		if (v2 == 0) {
			return 0;
		}
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
