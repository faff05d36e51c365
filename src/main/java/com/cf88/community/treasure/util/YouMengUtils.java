/*
 * Static wrappers that forward event ids, optional attribute maps and begin/end duration markers
 * to Umeng's MobclickAgent, together with the event id constants that callers pass in.
 */
package com.cf88.community.treasure.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class YouMengUtils {

	/**
	 * Ids are grouped by numeric prefix, 100 through 400. Each string is sent unchanged, so
	 * changing a value changes the event id reported.
	 */
	public static final String SHTG = "100_shtg";
	public static final String XQTZ = "100_xqtz";
	public static final String HY = "100_hy";
	public static final String GG = "100_gg";
	public static final String JSFU = "100_jsfu";
	public static final String WXBX = "100_wxbx";
	public static final String TSJY = "100_tsjy";
	public static final String XWZX = "100_xwzx";

	public static final String LJGM = "200_ljgm";
	public static final String QRGM = "200_qrgm";
	public static final String LLCP = "200_llcp";

	public static final String SC = "300_sc";
	public static final String HF = "300_hf";
	public static final String FT = "300_ft";
	public static final String TZFL = "300_tzfl";

	public static final String CKZC = "400_ckzc";
	public static final String WDZC = "400_wdzc";
	public static final String YQLJ = "400_yqlj";
	public static final String LJFX = "400_ljfx";

	public static void onEvent(Context activity, String id) {
		MobclickAgent.onEvent(activity, id);
	}

	public static void onEvent(Context activity, String id,
			HashMap<String, String> m) {
		MobclickAgent.onEvent(activity, id, m);
	}
	
	/**
	 * Pair each call with onEventEnd using the same id so the library can measure the duration
	 * between them.
	 */
	public static void onEventBegin(Context activity, String id){
		MobclickAgent.onEventBegin(activity, id);
	}
	
	public static void onEventEnd(Context activity, String id){
		MobclickAgent.onEventEnd(activity, id);
	}
	
	/**
	 * Puts the value into the caller's own map under "__ct__" as a string (250 becomes "250") and
	 * then sends the map. The map stays modified afterwards, and a null map throws
	 * NullPointerException.
	 */
	public static void onEvent(Context activity, String id,
			HashMap<String, String> m, long value) {
		// 计算事件的数值属性
		m.put("__ct__", String.valueOf(value));
		MobclickAgent.onEvent(activity, id, m);
	}

}
