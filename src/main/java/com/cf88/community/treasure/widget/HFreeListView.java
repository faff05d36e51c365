/*
 * A ListView that gives horizontal swipes to any ViewPager nested in its rows. On ACTION_DOWN it
 * records the touch point and checks whether that point falls inside a row containing a ViewPager.
 * On ACTION_MOVE it refuses to intercept once the horizontal travel passes the touch slop. All
 * other events use ListView's normal interception.
 */
package com.cf88.community.treasure.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

public class HFreeListView extends ListView{
	private boolean hFree = false;// 按下时是否落在含ViewPager的子项上
	private float mLastX;// 上次触点X
	private float mLastY;// 上次触点Y
	private int mTouchSlop;
	public HFreeListView(Context context) {
		this(context, null);
	}

	public HFreeListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HFreeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// In the layout editor the slop stays 0.
		if (!isInEditMode()) {
			final ViewConfiguration configuration = ViewConfiguration
					.get(context);
			mTouchSlop = configuration.getScaledTouchSlop();
		}
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastX = ev.getX();
			mLastY = ev.getY();
			int childCount = getChildCount();
			// The flag is reset on every new gesture, so a hit from an earlier touch never carries
			// over.
			hFree = false;
			for (int i = 0; i < childCount; i++) {
				View v = getChildAt(i);
				if(!containsViewPager(v)){
					continue;
				}
				// getHitRect returns the row's bounds in the list's coordinates, the same
				// coordinates as ev.getX and ev.getY.
				v.getHitRect(frame);
				if (frame.contains((int)mLastX, (int)mLastY)) {
					
					hFree = true;
					break;
				}
			}
		break;

		case MotionEvent.ACTION_MOVE:
			// Only horizontal distance from the down point counts. With a slop of 16, a 20 px
			// sideways move that began on a pager row returns false even if the finger also moved
			// vertically.
			float dx = Math.abs(ev.getX() - mLastX);
			// 横向滑动交给子项中的ViewPager处理
			if (hFree && dx > mTouchSlop ) {
				return false;
			}

			break;
		}
		// When the touch is not on a pager row, ListView's own rule decides, so vertical scrolling
		// still works.
		return super.onInterceptTouchEvent(ev);
	}
	
	/**
	 * Walks the view tree depth first and stops at the first ViewPager, checking the view itself
	 * and then its descendants.
	 */
	boolean containsViewPager(View v){
		if(v instanceof ViewPager){
			return true;
		}
		if(v instanceof ViewGroup){
			ViewGroup vg = (ViewGroup) v;
			int count = vg.getChildCount();
			for(int i = 0; i < count; i++){
				if(containsViewPager(vg.getChildAt(i))){
					return true;
				}
			}
		}
		return false;
	}
	
	
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Returns true when vertical movement outweighs horizontal, when vertical movement
			// exceeds the slop, or when horizontal movement stays under the slop. It returns false
			// only for a step that is clearly horizontal.
			if (Math.abs(distanceY) > Math.abs(distanceX) || Math.abs(distanceY)> mTouchSlop || Math.abs(distanceX) < mTouchSlop) {
				return true;
			}
			return false;
		}
	}

	/**
	 * This one Rect is reused for every hit test, so the event loop allocates nothing.
	 */
	private Rect frame = new Rect();
}
