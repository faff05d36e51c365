/*
 * Base fragment widget that shows three radio buttons over one GridView, and each button swaps in
 * its own adapter backed by its own list. initViewState injects the views, sets the titles from
 * the subclass and selects tab one. It then starts all three subclass requests with a Handler and
 * a separate message code for each tab. Replies come back through that handler, are parsed by the
 * matching doTab response method, copied into the tab's list and redrawn only if that tab is
 * current. Switching tabs runs the subclass hook, then rebinds the grid, and onDestroyView drops
 * pending messages.
 */
package com.cf88.community.treasure.fragwidget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.cf88.android.inject.ViewInjectUtils;
import cn.cf88.android.inject.interf.ViewInject;
import cn.cf88.android.net.imgcache.ImageFetcher;
import cn.cf88.android.net.imgcache.SharedImageFetcher;

import com.gardeza.community.R;
import com.cf88.community.core.DataBusiness;

import java.util.ArrayList;
import java.util.List;

/**
 * 三个tab都是View的widget
 */
public abstract class ThreeTabGridViewWidget<T, S, E> extends ExWidgetFragment
		implements RadioGroup.OnCheckedChangeListener {

	// 当前类型
	private int mCurrentType;

	/**
	 * Filled in by ViewInjectUtils inside initViewState; these stay null until then, so the public
	 * title setters must not run earlier.
	 */
	@ViewInject(R.id.rb_ng_cmm_one)
	private RadioButton mRbOne;

	@ViewInject(R.id.rb_ng_cmm_two)
	private RadioButton mRbTwo;

	@ViewInject(R.id.rb_ng_cmm_three)
	private RadioButton mRbThree;

	@ViewInject(R.id.rg_ng_cmm_three)
	private RadioGroup mRadioGroup;

	@ViewInject(R.id.gv_three_tab_gridview_switcher_content)
	private GridView mGridView;

	// 适配器
	private TabOneAdapter mTabOneAdapter = new TabOneAdapter();
	/**
	 * Adapters are created once and only swapped on the grid, so each keeps reading its own list
	 * across tab switches.
	 */
	private TabTwoAdapter mTabTwoAdapter = new TabTwoAdapter();
	private TabThreeAdapter mTabThreeAdapter = new TabThreeAdapter();
	// 每个tab的list
	private List<T> mListOne = new ArrayList<T>();
	/**
	 * The adapters read these fields directly, so refilling a list in place is enough for a notify
	 * to show new data.
	 */
	private List<S> mListTwo = new ArrayList<S>();
	private List<E> mListThree = new ArrayList<E>();

	// 缓存
	private ImageFetcher mFetcher;

	// 商业类
	private DataBusiness mBusiness;

	// mainHandler
	private Handler mainHandler;

	@Override
	protected View getWidget(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.three_tab_gridview_switcher, null);
	}

	@Override
	protected void initViewState() {
		// Binds the @ViewInject fields against the inflated widget; every view call below depends
		// on this running first.
		ViewInjectUtils.injectViews(ThreeTabGridViewWidget.class,
				ThreeTabGridViewWidget.this, widget);
		mRbOne.setText(getTabOneTitle());
		mRbTwo.setText(getTabTwoTitle());
		mRbThree.setText(getTabThreeTitle());
		// 刚开始，显示第一个tab的内容
		mGridView.setAdapter(mTabOneAdapter);
		// The listener is attached before tab one is checked, so that check can reach
		// onCheckedChanged while mCurrentType is still 0; resource ids are nonzero, so
		// afterTabChanged runs atChangedToTabOne and sets the tab one adapter.
		mRadioGroup.setOnCheckedChangeListener(this);
		mRbOne.setChecked(true);
		// Set explicitly so the current type is tab one's id even if no change callback fires.
		mCurrentType = mRbOne.getId();
		mBusiness = DataBusiness.getInstance(getActivity()
				.getApplicationContext());
		mFetcher = SharedImageFetcher.getNewFetcher(getActivity()
				.getApplicationContext(), 4);
		// Created here with no looper argument, so it uses the looper of the thread running
		// initViewState; subclasses must send their replies to it with the given what code.
		mainHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// Replies that arrive after the fragment has detached are dropped.
				if (getActivity() == null) {
					return;
				}

				switch (msg.what) {
				case GET_DATA_TAB_ONE:

					List<T> listOne = doTabOneResponse(msg);
					// A null result leaves the previous list untouched, while an empty list clears
					// it.
					if (null != listOne) {
						mListOne.clear();
						mListOne.addAll(listOne);
						// 在当前情况下，允许刷新GridView
						if (mCurrentType == mRbOne.getId()) {
							// Only the visible tab's adapter is notified; a hidden tab shows its
							// refreshed list when afterTabChanged sets its adapter again.
							mTabOneAdapter.notifyDataSetChanged();
						}
					}

					break;
				case GET_DATA_TAB_TWO:

					List<S> listTwo = doTabTwoResponse(msg);
					if (null != listTwo) {
						mListTwo.clear();
						mListTwo.addAll(listTwo);
						// 在当前情况下，允许刷新GridView
						if (mCurrentType == mRbTwo.getId()) {
							mTabTwoAdapter.notifyDataSetChanged();
						}
					}

					break;
				case GET_DATA_TAB_THREE:

					List<E> listThree = doTabThreeResponse(msg);
					if (null != listThree) {
						mListThree.clear();
						mListThree.addAll(listThree);
						// 在当前情况下，允许刷新GridView
						if (mCurrentType == mRbThree.getId()) {
							mTabThreeAdapter.notifyDataSetChanged();
						}
					}

					break;
				default:
					break;
				}

			}

		};
		// 请求各tab的数据
		doTabOneRequest(mBusiness, mainHandler, GET_DATA_TAB_ONE);
		// All three tabs are requested at once rather than on switch, so a hidden tab may already
		// have data when it is selected.
		doTabTwoRequest(mBusiness, mainHandler, GET_DATA_TAB_TWO);
		doTabThreeRequest(mBusiness, mainHandler, GET_DATA_TAB_THREE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A null token removes every pending message, so late replies cannot touch views that are
		// gone.
		mainHandler.removeCallbacksAndMessages(null);
		mainHandler = null;
	}

	/**
	 * What codes passed to the requests and matched in handleMessage; they only need to differ
	 * from each other.
	 */
	private static final int GET_DATA_TAB_ONE = 1;
	private static final int GET_DATA_TAB_TWO = 2;
	private static final int GET_DATA_TAB_THREE = 3;

	protected abstract String getTabOneTitle();

	protected abstract String getTabTwoTitle();

	protected abstract String getTabThreeTitle();

	/**
	 * The subclass starts its load and must post the result to mainHandler with what set to
	 * getDataOne, or handleMessage ignores it.
	 */
	protected abstract void doTabOneRequest(DataBusiness business,
			Handler mainHandler, int getDataOne);

	protected abstract List<T> doTabOneResponse(Message msg);

	protected abstract void doTabTwoRequest(DataBusiness business,
			Handler mainHandler, int getDataTwo);

	protected abstract List<S> doTabTwoResponse(Message msg);

	protected abstract void doTabThreeRequest(DataBusiness business,
			Handler mainHandler, int getDataThree);

	protected abstract List<E> doTabThreeResponse(Message msg);

	/**
	 * Called from the tab one adapter with the item at position; the same fetcher serves all three
	 * tabs.
	 */
	protected abstract View getTabOneView(int position, View convertView,
			ViewGroup parent, T info, ImageFetcher fetcher);

	protected abstract View getTabTwoView(int position, View convertView,
			ViewGroup parent, S info, ImageFetcher fetcher);

	protected abstract View getTabThreeView(int position, View convertView,
			ViewGroup parent, E info, ImageFetcher fetcher);

	/**
	 * Runs before the grid receives the new adapter, so the hook sees the grid still bound to the
	 * previous tab.
	 */
	protected abstract void atChangedToTabOne(View rb_one, GridView gridView);

	protected abstract void atChangedToTabTwo(View rb_two, GridView gridView);

	protected abstract void atChangedToTabThree(View rb_three, GridView gridView);

	private class TabOneAdapter extends BaseAdapter {

		public int getCount() {
			return mListOne == null ? 0 : mListOne.size();
		}

		public Object getItem(int position) {
			return mListOne.get(position);
		}

		public long getItemId(int position) {
			// The item id is just the position, so ids are not stable across refills.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return getTabOneView(position, convertView, parent,
					mListOne.get(position), mFetcher);
		}

	}

	private class TabTwoAdapter extends BaseAdapter {

		public int getCount() {
			return mListTwo == null ? 0 : mListTwo.size();
		}

		public Object getItem(int position) {
			return mListTwo.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			return getTabTwoView(position, convertView, parent,
					mListTwo.get(position), mFetcher);
		}

	}

	private class TabThreeAdapter extends BaseAdapter {

		public int getCount() {
			return mListThree == null ? 0 : mListThree.size();
		}

		public Object getItem(int position) {
			return mListThree.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return getTabThreeView(position, convertView, parent,
					mListThree.get(position), mFetcher);
		}

	}

	/**
	 * Ignores a check of the tab that is already current.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId != mCurrentType) {
			afterTabChanged(checkedId);
		}
	}

	/**
	 * Overrides the title taken from getTabOneTitle at init; valid only after initViewState has
	 * injected the buttons.
	 */
	public void setTabOneTitle(String title) {
		mRbOne.setText(title);
	}

	public void setTabTwoTitle(String title) {
		mRbTwo.setText(title);
	}

	public void setTabThreeTitle(String title) {
		mRbThree.setText(title);
	}

	private void afterTabChanged(int checkedId) {
		// Updated first, so later replies for this tab notify its adapter.
		mCurrentType = checkedId;
		switch (checkedId) {
		case R.id.rb_ng_cmm_one:
			atChangedToTabOne(mRbOne, mGridView);
			mGridView.setAdapter(mTabOneAdapter);
			break;

		case R.id.rb_ng_cmm_two:
			atChangedToTabTwo(mRbTwo, mGridView);
			mGridView.setAdapter(mTabTwoAdapter);
			break;

		case R.id.rb_ng_cmm_three:
			atChangedToTabThree(mRbThree, mGridView);
			mGridView.setAdapter(mTabThreeAdapter);
			break;

		// Ids other than the three buttons only update mCurrentType.
		default:
			break;
		}
	}

}
