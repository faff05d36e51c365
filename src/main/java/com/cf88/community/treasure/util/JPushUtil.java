/*
 * Holds one static check that, unlike StringUtils.isNull, treats whitespace-only text as empty.
 */
package com.cf88.community.treasure.util;

/**
 * 推送消息相关的小工具
 */
public class JPushUtil {

	/**
	 * null、空串或只有空白时为 true。
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
