/*
 * Shows the first item of a "notice" news feed in a home-screen card. initViewState injects the
 * views, sends a GetNewsReq through DataBusiness and receives the AllNewsInfo reply on
 * mainHandler. The handler keeps at most one item in newsList, toggles the container's visibility
 * and calls showNewsData to fill in the title, time and click action. onDestroyView drops pending
 * messages so a late reply is not handled after the view is gone.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cf88.android.inject.ViewInjectUtils;
import cn.cf88.android.inject.interf.ViewInject;

import com.gardeza.community.R;
import com.cf88.community.core.DataBusiness;
import com.cf88.community.treasure.jsondata.AllNewsInfo;
import com.cf88.community.treasure.jsondata.AllNewsInfo.AllNewsItemInfo;
import com.cf88.community.treasure.propertyservice.CommunityInfoActivity;
import com.cf88.community.treasure.request.GetNewsReq;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.util.YouMengUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragNoticeLayor extends ExWidgetFragment {
	@ViewInject(value = R.id.ll_widget_homefrag_news_ll)
	private LinearLayout mNewLayor; // 社区资讯父容器
	@ViewInject(value = R.id.notice_img)
	private ImageView mNoticeImg;
	@ViewInject(value = R.id.notice_text)
	private TextView mNoticeTitle;
	@ViewInject(value = R.id.notice_time)
	private TextView mNoticeTime;


	private DataBusiness mBusiness;
	private Handler mainHandler;

	/**
	 * Holds the items currently shown; the handler trims it to at most one entry and showNewsData
	 * reads only index 0.
	 */
	private List<AllNewsItemInfo> newsList = new ArrayList<AllNewsItemInfo>();

	private static final int GET_DATA = 1;

	@Override
	protected View getWidget(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.widget_homefrag_news, null);
	}

	@Override
	protected void initViewState() {
		// Injection must run before the handler can touch mNewLayor or the text views, so it comes
		// first.
		ViewInjectUtils.injectViews(HomeFragNoticeLayor.class, this, widget);
		mBusiness = DataBusiness.getInstance(getActivity().getApplicationContext());
		// Because it is created here, the handler receives DataBusiness's reply with GET_DATA as
		// what and the AllNewsInfo as obj.
		mainHandler = new Handler() {
			public void handleMessage(Message msg) {
				// A reply that arrives after the fragment has left its activity is ignored, since
				// the click intent and the views need that activity.
				if (getActivity() == null) {
					return;
				}
				switch (msg.what) {
				case GET_DATA:
					AllNewsInfo allNewsInfo = (AllNewsInfo) msg.obj;
					// A null, failed or data-less reply leaves the previous list and visibility
					// unchanged; only a successful reply clears newsList.
					if (allNewsInfo != null && allNewsInfo.isSuccess() && allNewsInfo.getData() != null) {
						newsList.clear();

						if (allNewsInfo.getData().getAllNewsList() != null
								&& allNewsInfo.getData().getAllNewsList().size() >= 1) {

							mNewLayor.setVisibility(View.VISIBLE);
							// Only the first news item is kept: with 5 items subList(0, 1) copies
							// item 0, and with exactly 1 the whole list is copied, which is that
							// same item.
							if (allNewsInfo.getData().getAllNewsList().size() > 1) {
								newsList.addAll(allNewsInfo.getData().getAllNewsList().subList(0, 1));
							} else {
								newsList.addAll(allNewsInfo.getData().getAllNewsList());
							}

							showNewsData();

						} else {
							// An empty or missing list hides the whole section rather than leaving
							// old text on screen.
							mNewLayor.setVisibility(View.GONE);
						}

					}
					break;
				}
			};
		};
		GetNewsReq getNewsReq = new GetNewsReq();
		getNewsReq.type = "notice";
		mBusiness.getNewsInfo(mainHandler, GET_DATA, getNewsReq);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Passing null removes every pending callback and message, so a GET_DATA reply still
		// queued never reaches handleMessage.
		mainHandler.removeCallbacksAndMessages(null);
		mainHandler = null;
	}

	private void showNewsData() {
		if (newsList != null && newsList.size() > 0 ) {
			AllNewsItemInfo item = newsList.get(0);
			
			mNoticeTitle.setText(item.getTitle());
			mNoticeTime.setText(TimeUtil.covertSecondsToDate(item.getCreated()));
		}
		
		// The listener covers the whole inherited widget view and is set again on each successful
		// reply; a click opens the list screen with list_type 0, not the shown item.
		widget.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CommunityInfoActivity.class);
				intent.putExtra("list_type", 0);
				startActivity(intent);

				YouMengUtils.onEvent(getActivity(), "100_xwzx");
			}
		});
	}
}
