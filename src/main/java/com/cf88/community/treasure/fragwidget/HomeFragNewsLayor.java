/*
 * Shows the latest news item on the home page and opens the news list when the widget is clicked.
 * After injecting its views it requests news from DataBusiness under GET_DATA, and its handler
 * copies at most the first item into newsList before filling the title and time. The click
 * listener opens CommunityInfoActivity at list_type 1 and logs an analytics event. onDestroyView
 * removes pending messages and drops the handler.
 */
package com.cf88.community.treasure.fragwidget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cf88.android.inject.ViewInjectUtils;
import cn.cf88.android.inject.interf.ViewInject;

import com.gardeza.community.R;
import com.cf88.community.core.DataBusiness;
import com.cf88.community.treasure.jsondata.AllNewsInfo;
import com.cf88.community.treasure.propertyservice.CommunityInfoActivity;
import com.cf88.community.treasure.request.GetNewsReq;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.util.YouMengUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页资讯
 */
public class HomeFragNewsLayor extends ExWidgetFragment{
	@ViewInject(R.id.notice_text)
	private TextView mNoticeTitle;
	@ViewInject(R.id.notice_time)
	private TextView mNoticeTime;
	@ViewInject(R.id.notice_img)
	private ImageView mNoticeImg;
	private Handler mainHandler;
	/**
	 * Holds zero or one item and is cleared on each successful response.
	 */
	private List<AllNewsInfo.AllNewsItemInfo> newsList = new ArrayList<AllNewsInfo.AllNewsItemInfo>();
	private DataBusiness mBusiness;
	private static final int GET_DATA = 1;
	@Override
	protected View getWidget(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.widget_homefrag_news, null);
	}

	@Override
	protected void initViewState() {
		ViewInjectUtils.injectViews(HomeFragNewsLayor.class, this, widget);
		mBusiness = DataBusiness.getInstance(getActivity().getApplicationContext());
		// handleMessage returns early once getActivity is null, so a response arriving after
		// detach changes nothing.
		mainHandler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(getActivity() == null) return;
				switch (msg.what) {
				case GET_DATA:
					AllNewsInfo allNewsInfo =  (AllNewsInfo)msg.obj;
					// A missing or failed response leaves the list and views as they were.
					if(allNewsInfo != null && allNewsInfo.isSuccess()&&allNewsInfo.getData()!=null){
						newsList.clear();
						// Keeps only the first item: 4 items become one through subList(0, 1), and
						// a single item goes in through the else branch. An empty list adds
						// nothing but still reaches showNewsData.
						if(allNewsInfo.getData().getAllNewsList() != null && allNewsInfo.getData().getAllNewsList().size() > 1){
							newsList.addAll(allNewsInfo.getData().getAllNewsList().subList(0, 1));
						}else if(allNewsInfo.getData().getAllNewsList() != null){
							newsList.addAll(allNewsInfo.getData().getAllNewsList());
						}
						showNewsData();
					}
					break;
				}
			};
		};
		
		
		GetNewsReq getNewsReq = new GetNewsReq();
		getNewsReq.type = "news";
		mBusiness.getNewsInfo(mainHandler, GET_DATA, getNewsReq);
		
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null token removes every pending message and callback, so a late response is not
		// delivered to this handler after the view is gone.
		mainHandler.removeCallbacksAndMessages(null);
		mainHandler = null;
	}
	private void showNewsData() {
		if(newsList != null && newsList.size() > 0){
			AllNewsInfo.AllNewsItemInfo item = newsList.get(0);
			mNoticeTitle.setText(item.getTitle());
			// The creation time is passed through TimeUtil.covertSecondsToDate here, not fromUTC
			// as in the grid widget.
			mNoticeTime.setText(TimeUtil.covertSecondsToDate(item.getCreated()));
		}
		// The click listener is set only after a successful response; until then this code sets no
		// click handling on the widget.
		widget.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CommunityInfoActivity.class);
				intent.putExtra("list_type", 1);
				startActivity(intent);
				YouMengUtils.onEvent(getActivity(), "100_xwzx");
			}
		});
	}

	
}
