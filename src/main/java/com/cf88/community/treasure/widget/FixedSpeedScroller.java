package com.cf88.community.treasure.widget;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * 固定时长的Scroller。调用方用反射替换ViewPager私有的mScroller，让每次翻页都用同样的时间，
 * 不随距离和速度变化。
 */
public class FixedSpeedScroller extends Scroller {

	/** 每次滚动的时长(毫秒) */
	private static final int DURATION = 500;

	public FixedSpeedScroller(Context context) {
		super(context, new DecelerateInterpolator());
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}
}
