/*
 * Base fragment widget that pages a subclass-supplied list through a ViewPager with a circle
 * indicator, four items per page in one row or eight in two rows. initViewState sets the widget
 * height by row mode, lets the subclass seed mDataList and splits it into TwoLinePage objects. It
 * then injects the views, attaches the adapter and starts doRequest. A non-empty reply replaces
 * mDataList and rebuilds the page list, and the adapter's position override forces existing pages
 * to be recreated. Each page inflates its layout lazily, fills slots through setItemTitle and
 * setItemImageView, and routes a click on a slot to OnItemClick with the item's index in
 * mDataList.
 */
package com.cf88.community.treasure.fragwidget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cf88.android.inject.ViewInjectUtils;
import cn.cf88.android.inject.interf.ViewInject;
import cn.cf88.android.net.imgcache.ImageFetcher;
import cn.cf88.android.net.imgcache.SharedImageFetcher;

import com.gardeza.community.R;
import com.cf88.community.core.DataBusiness;
import com.cf88.community.treasure.widget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public abstract class TwoLinePagerFourWidget<T> extends ExWidgetFragment {

	// 显示一行的个数
	public static final int ONE_LINE = 4;
	// 显示两行的个数
	public static final int TWO_LINE = 8;
	// 每页显示多少条
	private int mLines = ONE_LINE;

	// 与后台交互的控件
	private DataBusiness mBusiness;
	private ImageFetcher mFetcher;
	private Handler mainHandler;
	// 页面指示器和翻页控件
	@ViewInject(R.id.cpi_widget_viewpager_fragment)
	private CirclePageIndicator mPagerIndicator;
	@ViewInject(R.id.vp_widget_viewpager_fragment)
	private ViewPager mViewPager;
	/**
	 * Created in initViewState; the public row setters call through it, so they must run after
	 * that.
	 */
	private MyPagerAdapter mPagerAdapter;
	/**
	 * One entry per page, rebuilt from scratch by refreshPageList; each entry caches its own
	 * inflated view.
	 */
	private List<TwoLinePage> mTwoLinePageList = new ArrayList<TwoLinePage>();

	// 数据
	private List<T> mDataList = new ArrayList<T>();

	@Override
	protected View getWidget(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.widget_two_line_view_pager, null);
	}

	@Override
	protected void initViewState() {

		// 判断是两行还是一行
		if (isDisplayOneLine()) {
			mLines = ONE_LINE;
			ViewGroup.LayoutParams lp = widget.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			// One-line mode fixes the widget height at getDpSize(100) and two-line mode at
			// getDpSize(200); a missing LayoutParams is created so the height can be set.
			lp.height = getDpSize(100);
			widget.setLayoutParams(lp);
		} else {
			mLines = TWO_LINE;
			ViewGroup.LayoutParams lp = widget.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			lp.height = getDpSize(200);
			widget.setLayoutParams(lp);
		}

		// 初始化数据
		initDataList(mDataList);
		// 更新页面
		refreshPageList();

		// Injection comes after the page list is built, because refreshPageList touches only data
		// while the adapter and indicator below need the injected views.
		ViewInjectUtils.injectViews(TwoLinePagerFourWidget.class,
				TwoLinePagerFourWidget.this, widget);

		mPagerAdapter = new MyPagerAdapter();
		mViewPager.setAdapter(mPagerAdapter);
		mPagerIndicator.setViewPager(mViewPager);

		mBusiness = DataBusiness.getInstance(getActivity()
				.getApplicationContext());
		mFetcher = SharedImageFetcher.getNewFetcher(getActivity(), 4);

		// Bound to the looper of the thread running initViewState; doRequest implementations must
		// post their reply with what equal to getData.
		mainHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				if (getActivity() == null) {
					return;
				}

				switch (msg.what) {
				case GET_DATA:

					List<T> list = doResponse(msg);
					// A null or empty reply keeps the current items, including those from
					// initDataList.
					if (null != list && list.size() > 0) {
						mDataList.clear();
						mDataList.addAll(list);
						// 更新list
						updatePageList();
					}

					break;

				default:
					break;
				}
			}

		};

		// 请求数据
		doRequest(mBusiness, mainHandler, GET_DATA);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears pending replies so none reach updatePageList after the views are gone.
		mainHandler.removeCallbacksAndMessages(null);
		mainHandler = null;
	}

	// 初始化数据集合
	protected abstract void initDataList(List<T> list);

	// 是否显示一行
	protected abstract boolean isDisplayOneLine();

	// 设置每页显示一行
	public void setDisplayOneLine() {
		// Changing mode rebuilds the pages but keeps the widget height set in initViewState.
		mLines = ONE_LINE;
		// 更新页面
		updatePageList();
	}

	// 设置每页显示两行
	public void setDisplayTwoLine() {
		mLines = TWO_LINE;
		// 更新页面
		updatePageList();
	}

	/**
	 * Page entries must be rebuilt before the notify, since instantiateItem reads mTwoLinePageList
	 * by position.
	 */
	private void updatePageList() {
		// 刷新列表
		refreshPageList();
		// 刷新当前页面
		mPagerAdapter.notifyDataSetChanged();
	}

	private void refreshPageList() {
		mTwoLinePageList.clear();
		final int size = mDataList.size();
		// Ceiling division: 10 items at 4 per page gives 2 full pages plus 1 for the remainder, so
		// 3 pages; 0 items gives no pages.
		final int pageSize = (size / mLines)
				+ (((size % mLines) == 0) ? 0 : 1);
		for (int i = 0; i < pageSize; i++) {
			// Fresh page objects start without a cached view, so every page is inflated again
			// after a refresh.
			TwoLinePage twoLinePage = new TwoLinePage(mLines, i);
			mTwoLinePageList.add(twoLinePage);
		}
	}

	private static final int GET_DATA = 1;

	protected abstract void setItemTitle(int pos, TextView textView, T itemInfo);

	protected abstract void setItemImageView(int pos, ImageFetcher fetcher,
			ImageView imageView, T itemInfo);

	// 获取数据
	protected abstract void doRequest(DataBusiness business, Handler mainHandler, int getData);

	protected abstract List<T> doResponse(Message msg);

	protected abstract void OnItemClick(int position, View view, T itemInfo);

	private class MyPagerAdapter extends PagerAdapter {

		/**
		 * Number of getItemPosition calls still to be answered with POSITION_NONE after the last
		 * notify.
		 */
		private int mChildCount = 0;

		@Override
		public void notifyDataSetChanged() {
			// Captured before the base notify, which makes ViewPager ask getItemPosition about its
			// live pages; answering POSITION_NONE up to getCount times makes it destroy and
			// re-instantiate them.
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// 数据刷新后让已有页面全部重建
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are matched by the view itself, which instantiateItem returns as the key.
			return view == object;
		}

		public Object instantiateItem(ViewGroup container, int position) {

			// Reuses the page's cached view if it has one; position stays below the list size that
			// getCount reports.
			TwoLinePage page = mTwoLinePageList.get(position);
			// 获取页面
			View view = page.getView(getActivity().getLayoutInflater());
			container.addView(view);
			return view;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		public int getCount() {
			return mTwoLinePageList.size();
		}

	}

	private class TwoLinePage {

		// 缓存页面
		private View view = null;

		// 每页显示的条目个数
		private int pageItemNum = 0;
		// 页面的标号
		private int pageNo = 0;

		// 图片，图片对应文字，每个页面的子控件数组
		public final int[] appImgsIds = { R.id.app_item_img_1,
				R.id.app_item_img_2, R.id.app_item_img_3, R.id.app_item_img_4,
				R.id.app_item_img_5, R.id.app_item_img_6, R.id.app_item_img_7,
				R.id.app_item_img_8 };
		public final int[] appNameIds = { R.id.app_item_name_1,
				R.id.app_item_name_2, R.id.app_item_name_3,
				R.id.app_item_name_4, R.id.app_item_name_5,
				R.id.app_item_name_6, R.id.app_item_name_7,
				R.id.app_item_name_8 };

		/**
		 * pageItemNum is the mLines value at creation, so a page keeps its layout until
		 * refreshPageList replaces it.
		 */
		public TwoLinePage(int pageItemNum, int pageNo) {
			this.pageItemNum = pageItemNum;
			this.pageNo = pageNo;
		}

		// 创建页面对象
		public View onCreateView(LayoutInflater inflater) {

			View appView = LayoutInflater.from(getActivity()).inflate(
					R.layout.two_line_four_pager_item_layout, null);

			// 第二行
			View view_line2_layout = appView
					.findViewById(R.id.home_app_line2_layout);

			View center_line = appView
					.findViewById(R.id.home_app_ceter_horizontal_layout);

			// Four-item pages hide the second row and the centre divider; any other count shows
			// the second row and leaves the divider as inflated.
			if (pageItemNum == ONE_LINE) {
				view_line2_layout.setVisibility(View.GONE);
				center_line.setVisibility(View.GONE);
			} else if (pageItemNum == TWO_LINE) {
				view_line2_layout.setVisibility(View.VISIBLE);
			} else {
				view_line2_layout.setVisibility(View.VISIBLE);
			}

			final int itemSize = pageItemNum;
			for (int i = 0; i < itemSize; i++) {

				// Index into mDataList: page 2 of a four-item layout starts at 8, and with 10
				// items the loop stops at slot 2, leaving slots 2 and 3 as laid out.
				final int pos = (pageNo * pageItemNum) + i;

				if (pos >= mDataList.size()) {
					break;
				}

				// 标题
				final TextView tv = (TextView) appView.findViewById(appNameIds[i
						% appNameIds.length]);

				// 图片
				final ImageView iv = (ImageView) appView
						.findViewById(appImgsIds[i % appImgsIds.length]);

				final T itemInfo = mDataList.get(pos);

				setItemTitle(pos, tv, itemInfo);

				setItemImageView(pos, mFetcher, iv, itemInfo);

				// 图片的父控件设置点击监听
				ViewParent parent = iv.getParent();
				// The click target is the image's parent, tagged with a holder so the shared
				// listener knows which item was tapped; a parent that is not a ViewGroup gets no
				// click handling.
				if (parent instanceof ViewGroup) {
					ViewGroup viewGroup = (ViewGroup) parent;
					// 每一条
					ViewHolder holder = new ViewHolder();
					holder.position = pos;
					holder.itemInfo = itemInfo;
					viewGroup.setTag(holder);
					viewGroup.setOnClickListener(listener);
				}

			}
			return appView;
		}

		// 返回页面对象
		public View getView(LayoutInflater inflater) {
			// Inflated once per page object; the inflater argument is passed on, but onCreateView
			// inflates from the activity instead.
			if (view == null) {
				view = onCreateView(inflater);
			}
			return view;
		}

	}

	/**
	 * One listener serves every slot on every page, reading position and item from the tag set in
	 * onCreateView.
	 */
	public View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			ViewHolder holder = (ViewHolder) v.getTag();
			OnItemClick(holder.position, v, holder.itemInfo);
		}
	};

	/**
	 * Position is the index into mDataList at the time the page was built.
	 */
	private class ViewHolder {
		// 位置
		private int position;
		// 值
		private T itemInfo;
	}

}
