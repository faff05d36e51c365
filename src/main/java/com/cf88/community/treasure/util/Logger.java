/*
 * Static wrappers around android.util.Log that write only while IFLOG is true, and IFLOG starts
 * from Config.IS_DEBUG. Most methods log under the "Ecommunity" tag, while e_m writes at debug
 * level under the "Max" tag. The int overloads turn the number into text and pass it to the String
 * versions, so they obey the same switch.
 */
package com.cf88.community.treasure.util;

import android.util.Log;

import com.cf88.community.core.Config;

public class Logger {
	public static final String LOGTAG = "Ecommunity";
	public static final String MAX = "Max";
	/**
	 * Public and not final, so setting it false at runtime silences every method in this class.
	 */
	public static boolean IFLOG = Config.IS_DEBUG;

	public static void v(String logMe) {
		if (IFLOG) {
			Log.v(LOGTAG, logMe);
		}
	}

	public static void i(String logMe) {
		if (IFLOG) {
			Log.i(LOGTAG, logMe);
		}
	}

	public static void e(String logMe) {
		if (IFLOG) {
			Log.e(LOGTAG, logMe);
		}
	}

	public static void w(String logMe) {
		if (IFLOG) {
			Log.w(LOGTAG, logMe);
		}
	}

	public static void e(String logMe, Exception ex) {
		if (IFLOG) {
			Log.e(LOGTAG, logMe, ex);
		}
	}

	public static void v(int logMe) {
		// Concatenating with "" converts the int, so v(42) logs "42" after the same IFLOG check.
		v("" + logMe);
	}

	public static void i(int logMe) {
		i("" + logMe);
	}

	public static void e(int logMe) {
		e("" + logMe);
	}

	public static void e(int logMe, Exception ex) {
		e("" + logMe, ex);
	}

	public static void d(String string) {
		if (IFLOG) {
			Log.d(LOGTAG, string);
		}
	}

	// 使用 "Max" 标签输出调试日志
	public static void e_m(String log) {
		if (IFLOG) {
			Log.d(MAX, log);
		}
	}
}
