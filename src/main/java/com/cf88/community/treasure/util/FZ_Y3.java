/*
 * Sets one shared Typeface, loaded once from the assets font file, on TextViews while keeping each
 * view's current style.
 */
package com.cf88.community.treasure.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 方正 Y3 字体（assets/fonts/FZ_Y3.ttf），用于团购、众筹分类标签。
 */
public class FZ_Y3 {

	public static final String FONT_PATH = "fonts/FZ_Y3.ttf";

	/**
	 * 字体文件较大，只读一次，之后共用同一个 Typeface。
	 */
	private static Typeface typeface;

	private static synchronized Typeface getTypeface(Context context) {
		if (typeface == null) {
			// The method is synchronized on the class, so threads racing on the first call load
			// the font file only once.
			typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_PATH);
		}
		return typeface;
	}

	/**
	 * 给 TextView 设置该字体，保留原有的粗体/斜体样式。
	 */
	public static void applyTypeface(TextView tv) {
		Typeface old = tv.getTypeface();
		int style = old == null ? Typeface.NORMAL : old.getStyle();
		tv.setTypeface(getTypeface(tv.getContext()), style);
	}
}
