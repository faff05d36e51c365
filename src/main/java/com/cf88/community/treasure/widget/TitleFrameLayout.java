/*
 * Stacks TitleFrame children so the current frame fills the view and the next frame's title shows
 * at the bottom, with earlier frames piled underneath at the top. Tapping the next title pulls
 * that frame up; tapping the current title slides the current frame down to reveal the previous
 * one. A tap starts a Scroller, and each onLayout then offsets the frames' LayoutParams in
 * animateFrame and posts another layout pass. When the scroller finishes, layoutFrame sets rest
 * positions for the new index.
 */
package com.cf88.community.treasure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

public  class TitleFrameLayout extends ViewGroup{
	
	private static final int ANIMATION_PULL = 1;
	private static final int ANIMATION_COLLAPSE = 2;
	
	protected Scroller mScroller;
	/**
	 * mPreFrame, mCurrentFrame and mNextFrame are refreshed from this index only in layoutFrame,
	 * so during a scroll they still point at the frames around the old index.
	 */
	private int mCurrentFrameNum = 0;
	private TitleFrame mPreFrame = null;
	private TitleFrame mCurrentFrame = null;
	private TitleFrame mNextFrame = null;
	private int mAnimationType = 0;

	
	
	public TitleFrameLayout(Context context) {
		this(context,null);
	}

	public TitleFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public TitleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int rawWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int rawHeight = MeasureSpec.getSize(heightMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		final int width = rawWidth;
		final int height = rawHeight;
		final int numOfChildren = getChildCount();
		int bottomTitleHeight = 0;
		View child;
		TitleFrame frame;
		for (int i = 0; i < numOfChildren; i++) {
			child = getChildAt(i);
			if(!(child instanceof TitleFrame)){
				// onLayout and layoutFrame cast every child to TitleFrame, so any other view type
				// is rejected here.
				throw new RuntimeException("child is not TitleFrame");
			}
			bottomTitleHeight = 0;
			// Each frame but the last is measured shorter by the next frame's title height,
			// leaving room for that title. For example, a height of 1000 and a title of 100 give
			// 900, so the next frame at y 900 shows its title from 900 to 1000.
			if(i<numOfChildren-1){
				View nextChild = getChildAt(i+1);
				if(!(nextChild instanceof TitleFrame)){
					throw new RuntimeException("child is not TitleFrame");
				}
				frame = (TitleFrame)nextChild;
				bottomTitleHeight = frame.getTitleHeight();
			}
			measureChild(child, MeasureSpec.makeMeasureSpec(width, widthMode), 
					MeasureSpec.makeMeasureSpec(height-bottomTitleHeight, heightMode));
		}

		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// While scrolling, each layout pass draws one step of the animation and posts the next
		// pass; after the scroll ends, the next pass lays out rest positions.
		if(isAnimating()){
			animateFrame();
			post(requestLayoutRunnable);
		}else{
			layoutFrame();
		}
		
		int num = getChildCount();
		
		for (int i = 0; i < num; i++) {
			final TitleFrame child = (TitleFrame) getChildAt(i);
			LayoutParams lp = (LayoutParams)child.getLayoutParams();
			child.layout(lp.x, lp.y, lp.x + child.getMeasuredWidth(), lp.y+ child.getMeasuredHeight());
		}

	}
	
	private void init(){
		mScroller = new Scroller(getContext(),new AccelerateDecelerateInterpolator());
	}
	
	protected int getCurrentDisplayFrame(){
		return mCurrentFrameNum;
	}
	
	protected boolean isAnimating(){
		return !mScroller.isFinished();
	}
	
	/**
	 * An index outside 0 to childCount-1 returns false and changes nothing; otherwise positions
	 * are reset on a posted runnable, with no animation.
	 */
	public boolean setCurrentDisplayFrame(int frameNum){
		int num = getChildCount();
		if(frameNum>=0 && frameNum<num){
			mCurrentFrameNum = frameNum;
			post(layoutAndRequestRunnable);
			return true;
		}
		return false;
	}
	
	protected void layoutFrame(){
		int num = getChildCount();
		if(num==0||mCurrentFrameNum<0){
			return;
		}
		// First frame: all frames stack downward from y 0, so the second frame's title shows below
		// the first.
		if(mCurrentFrameNum==0){
			mPreFrame = null;
			mCurrentFrame = (TitleFrame)getChildAt(0);
			mNextFrame = (TitleFrame)(num>1?getChildAt(1):null);
			verticalLinearLayout(0, num, 0, 0);
		}else if(mCurrentFrameNum<num-1){
			mPreFrame = (TitleFrame)getChildAt(mCurrentFrameNum-1);
			mCurrentFrame = (TitleFrame)getChildAt(mCurrentFrameNum);
			mNextFrame = (TitleFrame)getChildAt(mCurrentFrameNum+1);
			frameLayout(0, mCurrentFrameNum, 0,0);
			verticalLinearLayout(mCurrentFrameNum, num, 0, 0);
		}else if(mCurrentFrameNum==num-1){
			mPreFrame = (TitleFrame)getChildAt(mCurrentFrameNum-1);
			mCurrentFrame = (TitleFrame)getChildAt(mCurrentFrameNum);
			mNextFrame = null;
			frameLayout(0, num, 0,0);
		}
	}
	
	private void verticalLinearLayout(int startFrame,int endFrame,int x,int y){
		int h = y;
		for (int i = startFrame; i < endFrame; i++) {
			TitleFrame child = (TitleFrame) getChildAt(i);
			LayoutParams lp = (LayoutParams)child.getLayoutParams();
			lp.x = x;
			lp.y = h;
			// Saved so animateFrame can add the scroll offset to this rest position.
			lp.x_ori = lp.x;
			lp.y_ori = lp.y;
			h = h+child.getMeasuredHeight();
		}
	}
	
	private void frameLayout(int startFrame,int endFrame,int x,int y){
		for (int i = startFrame; i < endFrame; i++) {
			TitleFrame child = (TitleFrame) getChildAt(i);
			LayoutParams lp = (LayoutParams)child.getLayoutParams();
			lp.x = x;
			lp.y = y;
			lp.x_ori = lp.x;
			lp.y_ori = lp.y;
		}
	}
	
	@Override
	protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	@Override
	public android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}
	
	@Override
	protected android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}
	
	private Runnable requestLayoutRunnable = new Runnable() {
		public void run() {
			requestLayout();
		}
	};
	
	private Runnable layoutAndRequestRunnable = new Runnable() {
		public void run() {
			layoutFrame();
			requestLayout();
		}
	};
	
	private void animateFrame(){
		int scrollY = 0;
		if (mScroller.computeScrollOffset()) {
			scrollY = mScroller.getCurrY();
			// A pull moves only the old next frame: a current frame 900 tall gives dy -900, taking
			// the next frame from y 900 to 0 over 400 ms.
			if(mAnimationType==ANIMATION_PULL){
				LayoutParams lp = (LayoutParams)mNextFrame.getLayoutParams();
				lp.x = 0;
				lp.y = lp.y_ori+scrollY;
			}else if(mAnimationType==ANIMATION_COLLAPSE){
				LayoutParams lp = (LayoutParams)mCurrentFrame.getLayoutParams();
				lp.x = 0;
				lp.y = lp.y_ori+scrollY;
				if(mNextFrame!=null){
					LayoutParams lp1 = (LayoutParams)mNextFrame.getLayoutParams();
					lp1.x = 0;
					lp1.y = lp1.y_ori+scrollY;
				}
			}
		}
	}
	
	protected void pullOrCollapse(TitleFrame frame){
		if(frame!=null){
			// Only the two visible titles react: the current frame collapses, the next one pulls,
			// and any other frame is ignored.
			if(frame.equals(mCurrentFrame)){
				collapseFrame(frame);
			}else if(frame.equals(mNextFrame)){
				pullFrame(frame);
			}
		}
	}
	
	private void pullFrame(TitleFrame frame){
		// Does nothing while a scroll runs or when there is no next frame.
		if(!isAnimating()&&mNextFrame!=null){
			mCurrentFrameNum++;
			mAnimationType = ANIMATION_PULL;
			int dy = -mCurrentFrame.getHeight();
			mScroller.startScroll(0,0, 0, dy,400);
			frame.onPull(frame, TitleFrameLayout.this);
			post(requestLayoutRunnable);
		}
	}
	
	private void collapseFrame(TitleFrame frame){
		// Does nothing while a scroll runs or on the first frame, which has no previous frame.
		if(!isAnimating()&&mPreFrame!=null){
			mCurrentFrameNum--;
			mAnimationType = ANIMATION_COLLAPSE;
			int dy = mCurrentFrame.getHeight();
			mScroller.startScroll(0,0, 0, dy,400);
			frame.onCollapse(frame, TitleFrameLayout.this);
			post(requestLayoutRunnable);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches are dropped during a scroll, so no tap can start another move mid-animation.
		if(isAnimating()){
			return false;
		}else{
			return super.dispatchTouchEvent(ev);
		}
	}
	
    /**
     * x and y are the positions onLayout uses; x_ori and y_ori are the rest positions from
     * layoutFrame that animateFrame offsets.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		public int x;
		public int y;
		public int x_ori;
		public int y_ori;


        public LayoutParams(int width, int height) {
            super(width, height);
            x = 0;
            y = 0;
            x_ori = x;
            y_ori = y;
        }

		public LayoutParams(Context context, AttributeSet attr) {
            super(context, attr);
            x = 0;
            y = 0;
            x_ori = x;
            y_ori = y;
		}

		public LayoutParams(android.view.ViewGroup.LayoutParams lp) {
            super(lp);
            x = 0;
            y = 0;
            x_ori = x;
            y_ori = y;
		}

		public LayoutParams(MarginLayoutParams mlp) {
            super(mlp);
            x = 0;
            y = 0;
            x_ori = x;
            y_ori = y;
		}

    }

}
