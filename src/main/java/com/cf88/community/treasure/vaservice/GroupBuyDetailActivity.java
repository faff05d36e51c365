/*
 * Shows one group-buy item, taken from the application object where the list screen stored it. The
 * item's detail page loads in a WebView from a server URL built from the item id, sent with
 * authorization headers. The buy button opens the order form unless the end date has passed, in
 * which case it is marked ended. A shop link opens the store screen for the item's sid. Each
 * onResume also calls ucenterUtil.refreshUcenter.
 */
package com.cf88.community.treasure.vaservice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.core.Config;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.AllGroupbuyInfo;
import com.cf88.community.treasure.living.StoreDetailFragmentActivity;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.util.UcenterUtil;

import java.util.Date;

/**
 * 生活团购详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class GroupBuyDetailActivity extends BaseActivity {
	private final int GET_GB_DETAIL = 1;

	TextView buyView;
	StringBuffer url;
	WebView webView;
	AllGroupbuyInfo.AllGroupbuyItemInfo gbItemInfo;
	TextView shopDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guopbuy_detail);

		// initView must run first, because getData and showData use shopDetail, buyView and
		// webView.
		initView();
		getData();
	}
	UcenterUtil ucenterUtil = new UcenterUtil();
	@Override
	protected void onResume() {
		super.onResume();
		ucenterUtil.refreshUcenter(mDataBusiness);
	}
	private void getData() {
		// Set by the list screen's gotoDetail. When it is null the shop link is hidden and no page
		// is loaded.
		gbItemInfo = application.getGbOrderItemInfo();
		if (gbItemInfo != null) {
			url = new StringBuffer();
			// For item id 42 this gives SERVER_GET + "v1/groupon/getGrouponDetail?id=42".
			url.append(Config.SERVER_GET).append("v1/groupon/getGrouponDetail?");
			url.append("id=" + gbItemInfo.getId());
			showData(url.toString());
			
			

			shopDetail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GroupBuyDetailActivity.this, StoreDetailFragmentActivity.class);
					// Passes a fixed "id" of "0" together with the item's sid and the title.
					intent.putExtra("id", "0");
					intent.putExtra("sid", gbItemInfo.getSid());
					intent.putExtra("ui_title", "商店详情");
					startActivity(intent);
				}
			});
		}else {
			shopDetail.setVisibility(View.GONE);
		}
		
	}

	private void showData(String urlstring) {
		Date date = TimeUtil.getYmdToData(gbItemInfo.getDate_end());
		Date currentDate = new Date();
		// Uses the same end-date test as the list rows, so both screens agree on whether an item
		// has ended.
		if (TimeUtil.getDataCha(currentDate, date) <= -1) {
			// 已结束
			buyView.setClickable(false);
			buyView.setText("已结束");
			buyView.setBackgroundResource(R.drawable.tag_done);
		} else {
			buyView.setClickable(true);
			buyView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(GroupBuyDetailActivity.this,
							GroupBuyOrderFormActivity.class);
					gotoActivity(intent, true, true);

				}
			});
		}
		// The headers from authMap are sent with the page request.
		webView.loadUrl(urlstring, mDataProvider.authMap());
	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.menu_title);
		titleView.setText("商品详情");
		webView = (WebView) findViewById(R.id.view_webview);
		// JavaScript is enabled for the detail page loaded into this WebView.
		webView.getSettings().setJavaScriptEnabled(true);
		buyView = (TextView) findViewById(R.id.groupbuy_detail_buybtn);
		shopDetail = (TextView) findViewById(R.id.tv_guopbuy_detail_shop_detail);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
	}

}
