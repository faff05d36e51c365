/*
 * Displays a title above a grid whose items come from one asynchronous request. initViewState
 * injects the views, lets the subclass set the title and seed the list, attaches the adapter, and
 * then starts the request with a main-thread handler and the GET_DATA code. The handler turns the
 * reply into a list through doResponse and refreshes the grid. The adapter reads mDataList
 * directly, and getGridItemView builds each cell with the shared image fetcher.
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
import android.widget.TextView;

import cn.cf88.android.inject.ViewInjectUtils;
import cn.cf88.android.inject.interf.ViewInject;
import cn.cf88.android.net.imgcache.ImageFetcher;
import cn.cf88.android.net.imgcache.SharedImageFetcher;

import com.gardeza.community.R;
import com.cf88.community.core.DataBusiness;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 标题+GridView
 */
public abstract class CommonTitleGridWidget<T> extends ExWidgetFragment {

	private static final int GET_DATA = 1;

	@ViewInject(value = R.id.tv_common_title)
	private TextView mTvTitle;
	@ViewInject(value = R.id.gv_common_gridview)
	private GridView mGridView;

	private DataBusiness mBusiness;
	private ImageFetcher mFetcher;
	private Handler mainHandler;
	private MyAdapter mAdapter = new MyAdapter();
	/**
	 * Shared with the adapter and only ever changed in place, so the adapter always sees the
	 * current contents.
	 */
	private List<T> mDataList = new ArrayList<>();

	@Override
	protected View getWidget(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.common_title_gridview, null);
	}

	@Override
	protected void initViewState() {
		ViewInjectUtils.injectViews(CommonTitleGridWidget.class,this,widget);

		initTitle(mTvTitle);
		// Items added here show before the request answers, because the adapter is attached right
		// after.
		initDataList(mDataList);
		
		mGridView.setAdapter(mAdapter);

		mBusiness = DataBusiness.getInstance(getActivity()
				.getApplicationContext());
		mFetcher = SharedImageFetcher.getNewFetcher(getActivity()
				.getApplicationContext(), 4);
		
		// Created on the thread running initViewState, so replies are handled on that thread's
		// looper.
		mainHandler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// Replies that arrive after the fragment has left its activity are dropped.
				if(getActivity()!=null){
					switch (msg.what) {
					case GET_DATA:
						List<T> list = doResponse(msg);
						// A null result keeps the old items, while an empty list clears the grid.
						// For example, a reply of three items followed by null still shows three.
						if (list != null) {
							mDataList.clear();
							mDataList.addAll(list);
							updateGridView();
						}
						break;
					}
				}
			}
			
		};
		doRequest(mBusiness, mainHandler, GET_DATA);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops any replies still queued so they are not delivered after the view is gone.
		mainHandler.removeCallbacksAndMessages(null);
		mainHandler=null;
	}

	private void updateGridView() {
		mAdapter.notifyDataSetChanged();
	}

	protected abstract void doRequest(DataBusiness business, Handler mainHandler,
			int type);

	protected abstract List<T> doResponse(Message msg);

	protected abstract void initTitle(TextView tv);
	
	protected abstract void initDataList(List<T> list);

	protected abstract View getGridItemView(int positon, View convertView,
			ViewGroup parent, T obj, ImageFetcher fetcher);

	private class MyAdapter extends BaseAdapter {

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
			return getGridItemView(position, convertView, parent,
					mDataList.get(position), mFetcher);
		}

	}

}
