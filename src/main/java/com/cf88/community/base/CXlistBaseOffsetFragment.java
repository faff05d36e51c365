/*
 * Paged list fragment over an XListView, fetching pages by offset. Subclasses fill the shared data
 * list, request pages in getData, set size from each reply's total, then call generatePageSize and
 * stopRefresh. The inner adapter renders each entry through getListItemView. Pull-down resets
 * paging and reloads from offset 0. Pull-up asks for the next page's offset only while currentPage
 * is below pageSize. getItemSize must return a positive count, which initViewState checks before
 * paging starts.
 */
package com.cf88.community.base;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.cf88.android.net.imgcache.ImageFetcher;

import com.gardeza.community.R;
import com.cf88.community.treasure.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CXlistBaseOffsetFragment<T> extends CommonFragment implements XListView.IXListViewListener {

	public static final int DEFAULT_ITEM_SIZE = 10;
	/**
	 * Zero until initViewState copies getItemSize into it.
	 */
	private int PAGE_ITEM_SIZE = 0;

	private XListView xListView;
	/**
	 * 1-based number of pages already requested.
	 */
	private int currentPage = 1;
	protected int size;// 总条数
	/**
	 * Total page count; zero until generatePageSize runs.
	 */
	private int pageSize;
	private int offset;
	/**
	 * The same list instance goes to initDataList and backs the adapter, so subclasses add items
	 * to it rather than replace it.
	 */
	private List<T> mDataList = new ArrayList<T>();
	private MyListAdapter mAdapter = new MyListAdapter();

	private static final int PULL_DOWN = 1, PULL_UP = 2;
	
	/**
	 * 初始化Data集合
	 * @param dataList
	 */
	protected abstract void initDataList(List<T> dataList);
	
	/**
	 * 获取Item的布局
	 * @param position
	 * @param convertView
	 * @param parent
	 * @param mData
	 * @param fetcher
	 * @return
	 */
	protected abstract View getListItemView(int position, View convertView, ViewGroup parent, T mData, ImageFetcher fetcher);

	@Override
	protected View generateOnCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		xListView = (XListView) inflater
				.inflate(R.layout.common_xlistview_layout, null);
		return xListView;
	}
	
	@Override
	protected void initViewState() {
		// Checked here because generatePageSize divides by this value and onLoadMore multiplies by
		// it.
		PAGE_ITEM_SIZE = getItemSize();
		if (PAGE_ITEM_SIZE <= 0)
			throw new IllegalStateException("getPageSize() return a value that is not positive integer");
		
		// The list goes to the subclass before the adapter is attached.
		initDataList(mDataList);
		
		xListView.setAdapter(mAdapter);
	}
	
	@Override
	public void onRefresh() {
		mBusiness.setIfShow(false);
		refreshData();
	}

	@Override
	public void onLoadMore() {
		// Example with size 25 and 10 items per page: pageSize is 3, the first pull-up asks for
		// offset 10 with currentPage 2, the next for offset 20 with currentPage 3, and further
		// pulls do nothing.
		if (currentPage < pageSize) {
			mBusiness.setIfShow(false);
			offset = currentPage * PAGE_ITEM_SIZE;
			currentPage++;
			getData(offset);
		}
	}

	public void refreshData() {
		// size and pageSize stay zero until the reply arrives and the subclass calls
		// generatePageSize.
		currentPage = 1;
		offset = 0;
		size = 0;
		pageSize = 0;
		getData(offset);
	}
	
	protected void onStopRefresh(){
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime(getStopRefreshTimeString());
	}

	/**
	 * 生产页 Size. The subclass sets size from its reply's total and calls this, as nothing here
	 * knows the total.
	 */
	protected void generatePageSize() {
		// Rounds up: 25 items at 10 per page gives 2 pages plus one for the remaining 5, so 3; 20
		// gives 2; 0 gives 0.
		pageSize = size % PAGE_ITEM_SIZE == 0 ? size / PAGE_ITEM_SIZE : size
				/ PAGE_ITEM_SIZE + 1;
		// Pull-up stays enabled only while more pages remain.
		if (currentPage < pageSize) {
			xListView.setPullLoadEnable(true);
		} else {
			xListView.setPullLoadEnable(false);
		}
	}
	
	/**
	 * 停止刷新
	 */
	public void stopRefresh() {
		if (mainHandler != null) {
			// Stopping is delayed by 200 ms and skipped entirely when mainHandler is null.
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					onStopRefresh();
				}
			}, 200);
		}
	}
	

	@Override
	public void handleMsg(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}
	
	/**
	 * 获取业务请求
	 * @param offset
	 */
	public abstract void getData(int offset);
	
	public abstract String getStopRefreshTimeString();

	/**
	 * 是否从零开展
	 * @return
	 */
	public abstract boolean isPageStartFromZero();
	
	/**
	 * 一页的Item条数
	 * @return
	 */
	public abstract int getItemSize();
	/**
	 * 
	 * 功能描述: <br>
	 * 添加数据为空 提示文字
	 */
	public void addNodataHead(ListView listView, String content) {
		// Replaces the list's adapter with one row mapping the "content" key onto the no-data text
		// view.
		List<Map<String, String>> map_list1 = new ArrayList<Map<String, String>>();
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("content", content);
		
		map_list1.add(map1);
		SimpleAdapter adapter = new SimpleAdapter(mActivity.getApplicationContext(), map_list1 , R.layout.no_data_layout, new String[]{"content"}, new int[]{R.id.no_data_view});
		listView.setAdapter(adapter);
	}
	
	private class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {			
			// Hands the subclass the item and the shared image fetcher.
			return getListItemView(position, convertView, parent, mDataList.get(position), mFetcher);
		}
	}
	
}
