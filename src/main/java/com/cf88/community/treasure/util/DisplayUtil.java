package com.cf88.community.treasure.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dip 与 px 换算，屏幕尺寸
 */
public class DisplayUtil {

	/**
	 * dip 转 px，四舍五入，例如密度 2.0 时 105dip 得到 210px。
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 屏幕宽度（px）
	 */
	public static int getWindowWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
}
