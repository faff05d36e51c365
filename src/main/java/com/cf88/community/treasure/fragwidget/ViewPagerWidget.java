/*
 * Builds a banner carousel: a fixed-height frame holding a pager with a dot indicator at the
 * bottom. It asks the subclass to send a request and, on the reply, replaces the data list and
 * rebuilds every page. The request goes out from initViewState, before ExWidgetFragment adds the
 * widget to its container. The result returns through a Handler on the thread that built it. Pages
 * the pager removes are pooled and handed back to getPageView for reuse.
 */
package com.cf88.community.treasure.fragwidget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.cf88.android.net.imgcache.ImageFetcher;
import cn.cf88.android.net.imgcache.SharedImageFetcher;

import com.cf88.community.core.DataBusiness;
import com.cf88.community.treasure.widget.ChildViewPager;
import com.cf88.community.treasure.widget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播控件：每条数据一页，底部圆点指示当前页。控件在代码中创建(高HEIGHT_DP)。
 * 子类发请求(结果以what送到给出的Handler)、解析结果，并为每条数据创建页面。
 */
public abstract class ViewPagerWidget<T> extends ExWidgetFragment {

	/**
	 * This is the what code passed to doRequest. Messages with any other what are ignored.
	 */
	private static final int GET_DATA = 1;
	private static final int HEIGHT_DP = 150;

	private ChildViewPager mViewPager;
	private CirclePageIndicator mIndicator;
	private PagerAdapter mAdapter;
	private ImageFetcher mFetcher;
	private Handler mainHandler;
	private final List<T> mDataList = new ArrayList<T>();
	/** destroyItem移除的页面，作为convertView再用 */
	private final List<View> mRecycled = new ArrayList<View>();

	@Override
	protected View getWidget(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		FrameLayout layout = new FrameLayout(getActivity());
		// The height is HEIGHT_DP converted once, so 150 dp at density 2.0 gives 300 px. The width
		// follows the container.
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getDpSize(HEIGHT_DP)));
		mViewPager = new ChildViewPager(getActivity());
		layout.addView(mViewPager, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mIndicator = new CirclePageIndicator(getActivity());
		int pd = getDpSize(8);
		mIndicator.setPadding(pd, pd, pd, pd);
		layout.addView(mIndicator, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		return layout;
	}

	@Override
	protected void initViewState() {
		mFetcher = SharedImageFetcher.getSharedFetcher(getActivity());
		mAdapter = new WidgetPagerAdapter();
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager);
		// The Handler is built with no Looper, so it binds to the thread running onCreateView, and
		// handleMessage runs there.
		mainHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 离开页面后到达的结果丢弃
				if (getActivity() == null) {
					return;
				}
				if (msg.what == GET_DATA) {
					List<T> data = doResponse(msg);
					// null表示失败，保留原来的页面
					if (data != null) {
						mDataList.clear();
						mDataList.addAll(data);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		};
		// This is called before the widget joins its container, so a fast reply may land while the
		// pager is not yet attached.
		doRequest(DataBusiness.getInstance(getActivity().getApplicationContext()), mainHandler, GET_DATA);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops any reply still queued, so it cannot update the pager after the view is gone.
		mainHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 请求数据，结果以what送到handler
	 */
	protected abstract void doRequest(DataBusiness dataBusiness, Handler handler, int what);

	/**
	 * 解析数据，失败时返回null
	 */
	protected abstract List<T> doResponse(Message msg);

	/**
	 * 创建第position页，convertView为可复用的旧页面(可能为null)
	 */
	protected abstract View getPageView(int position, View convertView, T itemInfo, ImageFetcher imageLoader);

	private class WidgetPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// 数据变化后全部重建
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Takes the most recently destroyed page. The pool is shared by all positions, so a
			// view that showed position 0 may come back for position 2, and getPageView must reset
			// all of its content.
			View convertView = mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
			View view = getPageView(position, convertView, mDataList.get(position), mFetcher);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			container.removeView(view);
			// The view has just been detached, so it can be added to a container again when
			// reused.
			mRecycled.add(view);
		}
	}
}
