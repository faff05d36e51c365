/*
 * Shows four radio-button tabs, each with its own item type, list and adapter. Tabs one to three
 * share one GridView by swapping adapters, and tab four uses a ListView. initViewState injects the
 * views, takes the titles from the subclass, selects tab one and fires all four requests at once
 * on a main-thread handler, each tagged with its own message code. The handler converts each reply
 * with the matching response hook, refills that tab's list and refreshes its adapter only while
 * that tab is showing. Tab switches go from onCheckedChanged to afterTabChanged, which lets the
 * subclass adjust the view and then shows the right one.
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
import android.widget.ListView;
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
 * Describe:四个tab切换(3个为gridview，1个为listview，各自包含一个Adapter)
 */
public abstract class FourTabGridViewListViewWidget<T, S, E, G>
		extends ExWidgetFragment implements RadioGroup.OnCheckedChangeListener {

	/**
	 * These message codes route each reply to its tab, so the four replies can arrive in any
	 * order.
	 */
	private static final int GET_DATA_TAB_ONE = 1;
	private static final int GET_DATA_TAB_TWO = 2;
	private static final int GET_DATA_TAB_THREE = 3;
	private static final int GET_DATA_TAB_FOUR = 4;

	@ViewInject(value = R.id.rg_ng_cmm_four)
	private RadioGroup mRadioGroup;
	@ViewInject(value = R.id.rb_ng_cmm_one)
	private RadioButton mRbOne;
	@ViewInject(value = R.id.rb_ng_cmm_two)
	private RadioButton mRbTwo;
	@ViewInject(value = R.id.rb_ng_cmm_three)
	private RadioButton mRbThree;
	@ViewInject(value = R.id.rb_ng_cmm_four)
	private RadioButton mRbFour;
	@ViewInject(value = R.id.gv_four_tab_gridview_switcher_content)
	private GridView mGridView;
	@ViewInject(value = R.id.lv_four_tab_listview_switcher_content)
	private ListView mListView;

	private Handler mainHandler;
	private DataBusiness mBusiness;
	private ImageFetcher mFetcher;

	/**
	 * Holds the view id of the checked radio button. It is compared against both getId() and the
	 * R.id constants, which match because the buttons are injected by those ids.
	 */
	private int mCurrentType;// 当前选中的tab
	private TabOneAdapter mTabOneAdapter = new TabOneAdapter();
	private TabTwoAdapter mTabTwoAdapter = new TabTwoAdapter();
	private TabThreeAdapter mTabThreeAdapter = new TabThreeAdapter();
	private TabFourAdapter mTabFourAdapter = new TabFourAdapter();
	/**
	 * Each list is refilled only in place, so its adapter keeps reading the same object.
	 */
	private List<T> mListOne = new ArrayList<T>();
	private List<S> mListTwo = new ArrayList<S>();
	private List<E> mListThree = new ArrayList<E>();
	private List<G> mListFour = new ArrayList<G>();

	@Override
	protected View getWidget(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.four_tab_gridview_switcher, null);
	}

	@Override
	protected void initViewState() {
		ViewInjectUtils.injectViews(FourTabGridViewListViewWidget.class, this,
				widget);

		mRbOne.setText(getTabOneTitle());
		mRbTwo.setText(getTabTwoTitle());
		mRbThree.setText(getTabThreeTitle());
		mRbFour.setText(getTabFourTitle());

		// Tab one's adapter is set before the listener so the grid has content from the start.
		mGridView.setAdapter(mTabOneAdapter);
		mRadioGroup.setOnCheckedChangeListener(this);
		// If the button was not already checked, this fires onCheckedChanged while mCurrentType is
		// still 0. That runs the tab-one path, including atChangedToTabOne, once.
		mRbOne.setChecked(true);
		// Set explicitly so the state is right even when no change event fired.
		mCurrentType = mRbOne.getId();
		// Tab one shows in the grid, so the list starts hidden.
		mListView.setVisibility(View.GONE);

		mBusiness = DataBusiness
				.getInstance(getActivity().getApplicationContext());
		mFetcher = SharedImageFetcher
				.getNewFetcher(getActivity().getApplicationContext(), 4);
		
		mainHandler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				if(getActivity()!=null){
					switch (msg.what) {
					case GET_DATA_TAB_ONE:
						List<T> tabOneList=doTabOneResponse(msg);
						if(tabOneList!=null){
							mListOne.clear();
							mListOne.addAll(tabOneList);
							// Hidden tabs are not notified, and their data appears when
							// afterTabChanged sets their adapter again. For example, if tab two
							// answers while tab one shows, mListTwo fills silently and appears on
							// switching.
							if(mCurrentType==mRbOne.getId()){
								mTabOneAdapter.notifyDataSetChanged();
							}
						}
						break;
					case GET_DATA_TAB_TWO:
						List<S> tabTwoList=doTabTwoResponse(msg);
						if(tabTwoList!=null){
							mListTwo.clear();
							mListTwo.addAll(tabTwoList);
							if(mCurrentType==mRbTwo.getId()){
								mTabTwoAdapter.notifyDataSetChanged();
							}
						}
						break;
					case GET_DATA_TAB_THREE:
						List<E> tabThreeList=doTabThreeResponse(msg);
						if(tabThreeList!=null){
							mListThree.clear();
							mListThree.addAll(tabThreeList);
							if(mCurrentType==mRbThree.getId()){
								mTabThreeAdapter.notifyDataSetChanged();
							}
						}
						break;
					case GET_DATA_TAB_FOUR:
						List<G> tabFourList=doTabFourResponse(msg);
						if(tabFourList!=null){
							mListFour.clear();
							mListFour.addAll(tabFourList);
							if(mCurrentType==mRbFour.getId()){
								mTabFourAdapter.notifyDataSetChanged();
							}
						}
						break;
					}
				}
			}

		};

		// All four tabs load at once, so switching tabs sends no new request. A tab with no reply
		// yet shows whatever its list holds, which is empty at first.
		doTabOneRequest(mBusiness, mainHandler, GET_DATA_TAB_ONE);
		doTabTwoRequest(mBusiness, mainHandler, GET_DATA_TAB_TWO);
		doTabThreeRequest(mBusiness, mainHandler, GET_DATA_TAB_THREE);
		doTabFourRequest(mBusiness, mainHandler, GET_DATA_TAB_FOUR);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears pending replies for all four tabs.
		mainHandler.removeCallbacksAndMessages(null);
		mainHandler=null;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 点击相同tab时不处理
		if (checkedId != mCurrentType) {
			afterTabChanged(checkedId);
		}
	}

	// tab切换之后的相似处理
	private void afterTabChanged(int checkedId) {
		// Updated before the switch so replies that land afterwards refresh the newly shown tab.
		mCurrentType = checkedId;
		switch (mCurrentType) {
		// The subclass hook runs before the visibility and adapter change, and tabs one to three
		// reuse the same grid.
		case R.id.rb_ng_cmm_one:
			atChangedToTabOne(mRbOne, mGridView);
			mListView.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			mGridView.setAdapter(mTabOneAdapter);
			break;
		case R.id.rb_ng_cmm_two:
			atChangedToTabTwo(mRbTwo, mGridView);
			mListView.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			mGridView.setAdapter(mTabTwoAdapter);
			break;
		case R.id.rb_ng_cmm_three:
			atChangedToTabThree(mRbThree, mGridView);
			mListView.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			mGridView.setAdapter(mTabThreeAdapter);
			break;
		case R.id.rb_ng_cmm_four:
			// Tab four swaps to the ListView and hides the grid, and switching back to another tab
			// reverses this.
			atChangedToTabFour(mRbFour, mListView);
			mListView.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			mListView.setAdapter(mTabFourAdapter);
			break;
		}
	}

	/**
	 * These setters need the views injected in initViewState first, and they replace the titles
	 * taken from the getTab title hooks.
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

	public void setTabFourTitle(String title) {
		mRbFour.setText(title);
	}

	protected abstract void doTabOneRequest(DataBusiness business,
			Handler handler, int type);

	protected abstract void doTabTwoRequest(DataBusiness business,
			Handler handler, int type);

	protected abstract void doTabThreeRequest(DataBusiness business,
			Handler handler, int type);

	protected abstract void doTabFourRequest(DataBusiness business,
			Handler handler, int type);

	/**
	 * A response hook may return null to keep the tab's current items unchanged.
	 */
	protected abstract List<T> doTabOneResponse(Message msg);

	protected abstract List<S> doTabTwoResponse(Message msg);

	protected abstract List<E> doTabThreeResponse(Message msg);

	protected abstract List<G> doTabFourResponse(Message msg);

	protected abstract String getTabOneTitle();

	protected abstract String getTabTwoTitle();

	protected abstract String getTabThreeTitle();

	protected abstract String getTabFourTitle();

	protected abstract void atChangedToTabOne(View v, GridView gridView);

	protected abstract void atChangedToTabTwo(View v, GridView gridView);

	protected abstract void atChangedToTabThree(View v, GridView gridView);

	protected abstract void atChangedToTabFour(View v, ListView listview);

	/**
	 * Builds one cell or row. convertView may be a recycled view to reuse, and fetcher is the
	 * image fetcher shared by all tabs.
	 */
	protected abstract View getTabOneView(int position, View convertView,
			ViewGroup parent, T obj, ImageFetcher fetcher);

	protected abstract View getTabTwoView(int position, View convertView,
			ViewGroup parent, S obj, ImageFetcher fetcher);

	protected abstract View getTabThreeView(int position, View convertView,
			ViewGroup parent, E obj, ImageFetcher fetcher);

	protected abstract View getTabFourView(int position, View convertView,
			ViewGroup parent, G obj, ImageFetcher fetcher);

	private class TabOneAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts the tab's current list, so an empty list shows nothing.
			return mListOne == null ? 0 : mListOne.size();
		}

		@Override
		public Object getItem(int position) {
			return mListOne.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getTabOneView(position, convertView, parent,
					mListOne.get(position), mFetcher);
		}

	}

	private class TabTwoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListTwo == null ? 0 : mListTwo.size();
		}

		@Override
		public Object getItem(int position) {
			return mListTwo.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getTabTwoView(position, convertView, parent,
					mListTwo.get(position), mFetcher);
		}

	}

	private class TabThreeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListThree == null ? 0 : mListThree.size();
		}

		@Override
		public Object getItem(int position) {
			return mListThree.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getTabThreeView(position, convertView, parent,
					mListThree.get(position), mFetcher);
		}

	}

	private class TabFourAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListFour == null ? 0 : mListFour.size();
		}

		@Override
		public Object getItem(int position) {
			return mListFour.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getTabFourView(position, convertView, parent,
					mListFour.get(position), mFetcher);
		}

	}

}
