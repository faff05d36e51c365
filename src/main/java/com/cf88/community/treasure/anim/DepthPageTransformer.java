package com.cf88.community.treasure.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class DepthPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();

		if (position < -1) { //[-Infinity,-1)
			// This page is way off-screen to the left.
			ViewHelper.setAlpha(view, 0);

		} else if (position <= 0) { //[-1,0]
			// Use the default slide transition when moving to the left page
			ViewHelper.setAlpha(view, 1 + position);
			ViewHelper.setTranslationX(view, 0);
			float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
			ViewHelper.setScaleX(view, scale);
			ViewHelper.setScaleY(view, scale);
			ViewHelper.setPivotX(view, pageWidth);
			ViewHelper.setPivotY(view, view.getHeight()/2);

		} else if (position > 0 && position <= 1) { // (0,1]
			// Fade the page out.
			ViewHelper.setAlpha(view, 1 - position);
			
			ViewHelper.setTranslationX(view, 0);
			float scale2 = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
			ViewHelper.setScaleX(view, scale2);
			ViewHelper.setScaleY(view, scale2);
			ViewHelper.setPivotX(view, 0);
			ViewHelper.setPivotY(view, view.getHeight()/2);

		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			ViewHelper.setAlpha(view, 0);
		}//end if
	}//end method
}
