/*
 * A ListView whose header grows when the list is dragged down at its top and whose footer grows
 * when the list is dragged up at its end; on release past a threshold it calls the listener's
 * onRefresh or onLoadMore. onTouchEvent turns finger movement, divided by OFFSET_RADIO, into
 * header height or footer bottom margin. On release, resetHeaderHeight and resetFooterHeight start
 * the one shared Scroller, and computeScroll applies its values frame by frame, with mScrollBack
 * choosing the target. The flags mPullRefreshing and mPullLoading block repeated callbacks until
 * stopRefresh or stopLoadMore clears them. The view listens to its own scrolling to learn the
 * total item count and forwards scroll events to any listener the caller set.
 */
package com.cf88.community.treasure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。头部和底部都在代码中创建：下拉超过头部高度松手触发
 * onRefresh，上拉超过LOAD_MORE_DELTA松手或点击底部触发onLoadMore。调用方在数据返回后调用
 * stopRefresh / stopLoadMore 复位。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 刷新、加载更多的回调 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * The two values of mScrollBack, which tell computeScroll whether the running Scroller
	 * animates the header height or the footer margin.
	 */
	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	/** 手指移动距离与头部/底部变化距离之比 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 头部内容高度，单位dp */
	private static final int HEADER_HEIGHT_DP = 60;
	/** 底部内容高度，单位dp */
	private static final int FOOTER_HEIGHT_DP = 50;
	/** 上拉超过该距离(dp)松手即加载更多 */
	private static final int LOAD_MORE_DELTA_DP = 50;

	/**
	 * -1 means no gesture is being tracked; it is set back to -1 on every release or cancel.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	private int mScrollBack;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	// 头部：mHeaderView的高度即可见高度，内容固定高度贴底显示
	private LinearLayout mHeaderView;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgress;
	/**
	 * In pixels, this is both the height a release must pass to start a refresh and the height the
	 * header rests at while refreshing.
	 */
	private int mHeaderContentHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// 底部：通过内容的bottomMargin表现上拉距离
	private LinearLayout mFooterView;
	private LinearLayout mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;
	/**
	 * In pixels, the footer bottom margin a release must pass to start loading more.
	 */
	private int mLoadMoreDelta;

	/**
	 * Taken from onScroll, so it counts the header and footer rows. Position mTotalItemCount - 1
	 * is therefore the last row, which is this view's footer once an adapter is set. It stays 0
	 * until the first onScroll.
	 */
	private int mTotalItemCount;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// The super call is needed because the overridden setOnScrollListener only stores the
		// caller's listener and never registers anything.
		super.setOnScrollListener(this);
		mHeaderContentHeight = dp(HEADER_HEIGHT_DP);
		mLoadMoreDelta = dp(LOAD_MORE_DELTA_DP);

		// 头部
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		// The header starts at height 0, and its content has a fixed height. Bottom gravity keeps
		// that content against the list items, so growing the header reveals it from the bottom
		// up.
		mHeaderView.setGravity(Gravity.BOTTOM);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		LinearLayout headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.HORIZONTAL);
		headerContent.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		plp.rightMargin = dp(10);
		headerContent.addView(mHeaderProgress, plp);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextSize(12);
		mHeaderTime.setVisibility(View.GONE);
		texts.addView(mHeaderHint);
		texts.addView(mHeaderTime);
		headerContent.addView(texts);
		mHeaderContent = headerContent;
		mHeaderView.addView(headerContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mHeaderContentHeight));
		// The header is added in the constructor, before any adapter is set, and it cannot be
		// selected.
		addHeaderView(mHeaderView, null, false);

		// 底部
		mFooterView = new LinearLayout(context);
		mFooterView.setOrientation(LinearLayout.VERTICAL);
		mFooterContent = new LinearLayout(context);
		mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
		mFooterContent.setGravity(Gravity.CENTER);
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgress.setVisibility(View.GONE);
		mFooterContent.addView(mFooterProgress, new LinearLayout.LayoutParams(plp));
		mFooterHint = new TextView(context);
		mFooterHint.setText("查看更多");
		mFooterContent.addView(mFooterHint);
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dp(FOOTER_HEIGHT_DP)));
		// A tap on the footer goes through the same guards as a pull, so it does nothing while
		// loading is disabled or already running.
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// 默认不可加载更多，直到调用方打开
		setPullLoadEnable(false);
	}

	private int dp(int size) {
		// Truncates to whole pixels: for example, 50 dp at density 2.75 is 137.5 and gives 137 px.
		return (int) (size * getResources().getDisplayMetrics().density);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，并且在第一次设置adapter前加入，保证它在调用方的footer之后
		if (!mIsFooterReady) {
			// The flag makes later setAdapter calls skip this step, so the footer is added only
			// once.
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/** 是否可以下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE hides the hint but keeps the content's height, so the header measures the same
		// whether refreshing is enabled or not.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/** 是否可以上拉加载更多，不可时隐藏底部 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			// GONE collapses the footer row to nothing, so no hint shows while loading more is
			// disabled.
			mFooterContent.setVisibility(View.GONE);
		} else {
			// Enabling clears any load still marked as running, so the next pull or tap can start
			// a new one.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(false, false);
		}
	}

	/** 结束刷新，收起头部 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// The flag is cleared first, so the hint is chosen by the current height and
			// resetHeaderHeight animates down to 0 rather than to the content height.
			setHeaderState();
			resetHeaderHeight();
		}
	}

	/** 结束加载更多 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			// Only the footer hint and progress bar change here; the margin was already animated
			// back on release.
			setFooterState(false, false);
		}
	}

	/** 设置头部显示的上次刷新时间 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText("最后更新：" + time);
		mHeaderTime.setVisibility(View.VISIBLE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * From now on the caller's listener receives only what onScrollStateChanged and onScroll
	 * forward to it; passing null stops the forwarding.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// 自己要监听滚动，调用方的监听器改为转发
		mScrollListener = l;
	}

	private int getHeaderVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Negative heights are clamped to 0, so pushing up past a collapsed header leaves it
		// collapsed.
		lp.height = height < 0 ? 0 : height;
		mHeaderView.setLayoutParams(lp);
	}

	private void setHeaderState() {
		if (mPullRefreshing) {
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHint.setText("正在加载...");
		} else {
			mHeaderProgress.setVisibility(View.GONE);
			// For example, with a content height of 90 px, a header at 100 px shows the release
			// hint and a header at 90 px shows the pull hint.
			mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderContentHeight ? "松开刷新数据" : "下拉刷新");
		}
	}

	private void updateHeaderHeight(float delta) {
		// The delta is in pixels and has already been divided by OFFSET_RADIO in onTouchEvent.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			setHeaderState();
		}
		// 保持在顶部
		setSelection(0);
	}

	/** 收起头部：刷新中停在内容高度，否则完全收起 */
	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		// A collapsed header has nothing to animate, so no Scroller run starts.
		if (height == 0) {
			return;
		}
		// 刷新中且头部未完全露出时不动
		if (mPullRefreshing && height <= mHeaderContentHeight) {
			return;
		}
		// Example: while refreshing, a header at 150 px with content height 90 px scrolls from 150
		// by -60 to 90. When not refreshing, it scrolls from 150 to 0.
		int finalHeight = mPullRefreshing ? mHeaderContentHeight : 0;
		mScrollBack = SCROLL_BACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		// The redraw this requests calls computeScroll, which drives the animation.
		invalidate();
	}

	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = margin < 0 ? 0 : margin;
		mFooterContent.setLayoutParams(lp);
	}

	private void setFooterState(boolean loading, boolean ready) {
		mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		// Loading overrides ready; otherwise ready picks the release hint over the default hint.
		mFooterHint.setText(loading ? "正在加载..." : (ready ? "松开载入更多" : "查看更多"));
	}

	private void updateFooterHeight(float delta) {
		// Example: a margin of 40 plus a delta of 20 gives 60; with mLoadMoreDelta at 50 the hint
		// turns to release. The state is set from the value before it is clamped.
		int height = getFooterBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			setFooterState(false, height > mLoadMoreDelta);
		}
		setFooterBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = getFooterBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLL_BACK_FOOTER;
			// Animates the margin from its current value down to 0; a margin of 0 starts no
			// animation.
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		// Both a tap and a release come through here, so this check is what stops a second
		// onLoadMore while one is running.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(true, false);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 按下事件可能被子项消费，所以在第一次移动时才记录起点
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The value is positive when the finger moves down. It is measured in raw screen
			// coordinates, so it does not depend on the list's own scrolling.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header is checked first. A short list that shows both its first and last rows
			// therefore grows the header when pulled down, and it lets an upward move shrink a
			// header that is showing before the footer takes over.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == mTotalItemCount - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// 在底部上拉
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// 抬起或取消
			mLastY = -1;
			// The header is handled only while the top row is on screen, so a release further down
			// never starts a refresh.
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& getHeaderVisibleHeight() > mHeaderContentHeight) {
					// The flag is set before setHeaderState and resetHeaderHeight. This way the
					// hint reads loading, and the header settles at the content height instead of
					// collapsing.
					mPullRefreshing = true;
					setHeaderState();
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// This runs even when no refresh started, so a short pull always springs back to
				// 0.
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == mTotalItemCount - 1) {
				// Only a margin strictly above mLoadMoreDelta starts loading; startLoadMore still
				// refuses while a load is running.
				if (mEnablePullLoad && getFooterBottomMargin() > mLoadMoreDelta) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The event is always passed on, so normal list scrolling and item clicks keep working
		// during a pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// This returns true while an animation is running; getCurrY then holds the eased height or
		// margin for this frame.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLL_BACK_HEADER) {
				setHeaderVisibleHeight(mScroller.getCurrY());
			} else {
				setFooterBottomMargin(mScroller.getCurrY());
			}
			// Requests the next frame, so the animation keeps running until the Scroller reports
			// it has finished.
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 包含头部和底部
		mTotalItemCount = totalItemCount;
		// Forwarded after mTotalItemCount is updated, with the same arguments the list reported.
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
