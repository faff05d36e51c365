package com.cf88.community.treasure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 提示框(common_toast)中的文字控件，和TextView一样使用。
 */
public class HandyTextView extends TextView {

	public HandyTextView(Context context) {
		super(context);
	}

	public HandyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HandyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
