package com.cf88.community.treasure.util;

import java.util.Collection;

/**
 * 列表判空
 */
public class ListUtil {

	/**
	 * 列表不为 null 且至少有一项时为 true。
	 */
	public static boolean isNotNull(Collection<?> list) {
		return list != null && !list.isEmpty();
	}
}
