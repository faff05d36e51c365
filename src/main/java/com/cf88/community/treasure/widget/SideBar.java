package com.cf88.community.treasure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 城市列表右侧的字母索引："#"和A到Z竖排。按下或滑过某个字母时，向绑定ListView的
 * adapter(须实现SectionIndexer)要该字母的位置，找到(不是-1)就跳过去。
 */
public class SideBar extends View {

	private static final char[] LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView mListView;
	/** 当前按着的字母下标，没有时为-1 */
	private int mChoose = -1;

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = (float) getHeight() / LETTERS.length;
		float x = getWidth() / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? Color.BLUE : Color.GRAY);
			canvas.drawText(String.valueOf(LETTERS[i]), x, itemHeight * i + itemHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mChoose = -1;
			invalidate();
			return true;
		}
		int idx = (int) (event.getY() / getHeight() * LETTERS.length);
		if (idx < 0) {
			idx = 0;
		} else if (idx >= LETTERS.length) {
			idx = LETTERS.length - 1;
		}
		if (idx != mChoose) {
			mChoose = idx;
			invalidate();
			scrollToLetter(LETTERS[idx]);
		}
		return true;
	}

	private void scrollToLetter(char letter) {
		if (mListView == null) {
			return;
		}
		ListAdapter adapter = mListView.getAdapter();
		// 有header/footer时ListView会包一层
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof SectionIndexer) {
			int position = ((SectionIndexer) adapter).getPositionForSection(letter);
			if (position != -1) {
				mListView.setSelection(position + mListView.getHeaderViewsCount());
			}
		}
	}
}
