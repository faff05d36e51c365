package com.cf88.community.treasure.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class AlphaPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.75f;

	public AlphaPageTransformer() {
	}

	@Override
	public void transformPage(View page, float position) {
		int pageWidth = page.getWidth();

		if (position < -1) { //[-Infinity,-1)
			// This page is way off-screen to the left.
			ViewHelper.setAlpha(page, 0);

		} else if (position <= 0) { //[-1,0]
			// Use the default slide transition when moving to the left page
			ViewHelper.setAlpha(page, 1 + position);

		} else if (position > 0 && position <= 1) { // (0,1]
			// Fade the page out.
			ViewHelper.setAlpha(page, 1 - position);

		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			ViewHelper.setAlpha(page, 0);
		}//end if
	}//end method
}
