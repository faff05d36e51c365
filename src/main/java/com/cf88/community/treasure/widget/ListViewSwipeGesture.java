package com.cf88.community.treasure.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 设给ListView的触摸监听，实现行左滑操作(SwipeType为Single时只有一个按钮)：
 * 行跟着手指左移；松手时左移超过按钮宽度一半，行停在左移一个按钮宽度处，右侧弹出文字为
 * 构造时所给的按钮，点按钮回调HalfSwipeListView；左移超过行宽的三分之二算整行滑走，回调
 * FullSwipeListView和onDismiss后复位。没有移动的点按回调OnClickListView，长按回调
 * onItemLongClick，抬手时已到列表底部回调LoadDataForScroll。回调里的position不含header。
 */
public class ListViewSwipeGesture implements View.OnTouchListener {

	/** 单按钮 */
	public static final int Single = 1;

	/** 滑动方式，目前只有Single */
	public int SwipeType = Single;

	/** 行滑动的回调 */
	public interface TouchCallbacks {
		/** 整行滑走 */
		void FullSwipeListView(int position);

		/** 点了滑出的按钮 */
		void HalfSwipeListView(int position);

		/** 抬手时已滑到列表底部，count为adapter的条数 */
		void LoadDataForScroll(int count);

		/** 被滑走的行 */
		void onDismiss(ListView listView, int[] reverseSortedPositions);

		void OnClickListView(int position);

		void onItemLongClick(int position);
	}

	private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();

	private final ListView mListView;
	private final TouchCallbacks mCallbacks;
	private final Activity mActivity;
	private final String mButtonText;
	private final int mTouchSlop;
	private final int mButtonWidth;

	private float mDownX;
	private float mDownY;
	private View mDownView;
	private int mDownPosition = ListView.INVALID_POSITION;
	private boolean mSwiping;
	private boolean mMoved;
	private boolean mLongPressed;
	private PopupWindow mButtonWindow;
	private View mOpenView;

	private final Runnable mLongPress = new Runnable() {
		@Override
		public void run() {
			if (mDownPosition != ListView.INVALID_POSITION && !mMoved) {
				mLongPressed = true;
				mCallbacks.onItemLongClick(mDownPosition);
			}
		}
	};

	public ListViewSwipeGesture(ListView listView, TouchCallbacks callbacks, Activity activity, String buttonText) {
		mListView = listView;
		mCallbacks = callbacks;
		mActivity = activity;
		mButtonText = buttonText;
		float density = activity.getResources().getDisplayMetrics().density;
		mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		mButtonWidth = (int) (80 * density);
		// 行自己可点时按下由行消费，列表的触摸监听收不到，所以加进列表的每一行也把触摸交给这里
		listView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				child.setOnTouchListener(mRowTouch);
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
	}

	/** 行收到的触摸换回列表坐标再处理；处理了就不再算行的点按 */
	private final View.OnTouchListener mRowTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View row, MotionEvent ev) {
			MotionEvent e = MotionEvent.obtain(ev);
			e.offsetLocation(row.getLeft() + row.getTranslationX(), row.getTop() + row.getTranslationY());
			boolean handled = ListViewSwipeGesture.this.onTouch(mListView, e);
			e.recycle();
			if (handled) {
				row.setPressed(false);
			}
			return handled;
		}
	};

	/** 把手指下的列表位置换成数据位置，不在数据行上时为INVALID_POSITION */
	private int dataPosition(int listPosition) {
		if (listPosition == ListView.INVALID_POSITION || mListView.getAdapter() == null) {
			return ListView.INVALID_POSITION;
		}
		int position = listPosition - mListView.getHeaderViewsCount();
		int dataCount = mListView.getAdapter().getCount() - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount();
		return position >= 0 && position < dataCount ? position : ListView.INVALID_POSITION;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// 已露出按钮时，按别处先收起
			if (mButtonWindow != null) {
				mButtonWindow.dismiss();
				return true;
			}
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			mMoved = false;
			mLongPressed = false;
			int listPosition = mListView.pointToPosition((int) mDownX, (int) mDownY);
			mDownPosition = dataPosition(listPosition);
			mDownView = mDownPosition == ListView.INVALID_POSITION ? null
					: mListView.getChildAt(listPosition - mListView.getFirstVisiblePosition());
			mListView.removeCallbacks(mLongPress);
			if (mDownView != null) {
				mListView.postDelayed(mLongPress, LONG_PRESS_TIMEOUT);
			}
			return false;
		}
		case MotionEvent.ACTION_MOVE: {
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			if (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
				mMoved = true;
				mListView.removeCallbacks(mLongPress);
			}
			if (!mSwiping && mDownView != null && dx < -mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
				mSwiping = true;
				mListView.requestDisallowInterceptTouchEvent(true);
				// 取消列表的按下和滚动
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				mListView.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (mSwiping) {
				mDownView.setTranslationX(Math.min(0, dx));
				return true;
			}
			return false;
		}
		case MotionEvent.ACTION_UP: {
			mListView.removeCallbacks(mLongPress);
			if (mSwiping) {
				mSwiping = false;
				float dx = Math.min(0, ev.getX() - mDownX);
				if (-dx > mDownView.getWidth() * 2 / 3f) {
					mDownView.setTranslationX(0);
					mCallbacks.FullSwipeListView(mDownPosition);
					mCallbacks.onDismiss(mListView, new int[] { mDownPosition });
				} else if (-dx > mButtonWidth / 2f) {
					showButton(mDownView, mDownPosition);
				} else {
					mDownView.setTranslationX(0);
				}
				return true;
			}
			if (!mMoved && !mLongPressed && mDownPosition != ListView.INVALID_POSITION) {
				mCallbacks.OnClickListView(mDownPosition);
			}
			if (mListView.getAdapter() != null
					&& mListView.getLastVisiblePosition() == mListView.getAdapter().getCount() - 1) {
				mCallbacks.LoadDataForScroll(mListView.getAdapter().getCount());
			}
			return false;
		}
		case MotionEvent.ACTION_CANCEL:
			mListView.removeCallbacks(mLongPress);
			if (mSwiping) {
				mSwiping = false;
				mDownView.setTranslationX(0);
				return true;
			}
			return false;
		}
		return false;
	}

	/** 行停在左移一个按钮宽度处，右侧弹出按钮 */
	private void showButton(final View row, final int position) {
		row.setTranslationX(-mButtonWidth);
		mOpenView = row;
		TextView button = new TextView(mActivity);
		button.setText(mButtonText);
		button.setTextColor(Color.WHITE);
		button.setGravity(Gravity.CENTER);
		button.setBackgroundColor(Color.RED);
		mButtonWindow = new PopupWindow(button, mButtonWidth, row.getHeight());
		// 点窗外收起
		mButtonWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mButtonWindow.setOutsideTouchable(true);
		mButtonWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mOpenView.setTranslationX(0);
				mOpenView = null;
				mButtonWindow = null;
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mButtonWindow != null) {
					mButtonWindow.dismiss();
				}
				mCallbacks.HalfSwipeListView(position);
			}
		});
		int[] location = new int[2];
		row.getLocationInWindow(location);
		mButtonWindow.showAtLocation(mListView, Gravity.NO_GRAVITY, location[0] + row.getWidth(), location[1]);
	}
}
