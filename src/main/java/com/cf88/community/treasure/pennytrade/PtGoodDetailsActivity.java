/*
 * Displays one group-buy offer. The offer is the one the catalogue stored on the application
 * object just before opening this screen. The offer's detail page, built from its id, is loaded
 * into a WebView with the headers from mDataProvider.authMap(). The buy button's text and action
 * depend on whether the current time is before, inside or after the offer's dates. Only the
 * in-progress state leads on to PtSubscribeOrderActivity. The user centre is refreshed on every
 * resume.
 */
package com.cf88.community.treasure.pennytrade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.core.Config;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.AllGroupbuyInfo;
import com.cf88.community.treasure.living.StoreDetailFragmentActivity;
import com.cf88.community.treasure.util.TimeUtil;
import com.cf88.community.treasure.util.UcenterUtil;

import java.util.Date;

public class PtGoodDetailsActivity extends BaseActivity {

	WebView webView;
	TextView buyView;
	TextView shopDetail;
	AllGroupbuyInfo.AllGroupbuyItemInfo gbItemInfo;
	LinearLayout butLayout;
	StringBuffer url;
	UcenterUtil ucenterUtil = new UcenterUtil();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guopbuy_detail);
		initView();
		// initView must run first, because getData and showData use the views it looks up.
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ucenterUtil.refreshUcenter(mDataBusiness);
	}

	private void getData() {
		gbItemInfo = application.getGbOrderItemInfo();
		// isJustDisplay hides the buy bar. When there is no item, the bar stays visible.
		if (gbItemInfo != null) {
			if (gbItemInfo.isJustDisplay()) {
				butLayout.setVisibility(View.GONE);
			} else {
				butLayout.setVisibility(View.VISIBLE);
			}
		} else {
			butLayout.setVisibility(View.VISIBLE);
		}
		if (gbItemInfo != null) {
			url = new StringBuffer();
			url.append(Config.SERVER_GET).append(
					"v1/groupon/getGrouponDetail?");
			// For id 42 the URL ends in "v1/groupon/getGrouponDetail?id=42".
			url.append("id=" + gbItemInfo.getId());
			showData(url.toString());
			shopDetail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PtGoodDetailsActivity.this,
							StoreDetailFragmentActivity.class);
					// The store screen gets a fixed id of "0", the item's sid and its title.
					intent.putExtra("id", "0");
					intent.putExtra("sid", gbItemInfo.getSid());
					intent.putExtra("ui_title", "商店详情");
					startActivity(intent);
				}
			});
		} else {
			// When there is no item, no page is loaded and the shop link is hidden.
			shopDetail.setVisibility(View.GONE);
		}
	}

	private void showData(String url) {
		Date dateStart = TimeUtil
				.getYmdToDataS(gbItemInfo.getDate_start());
		Date dateEnd = TimeUtil
				.getYmdToDataS(gbItemInfo.getDate_end());
		int stateInt = TimeUtil.isInStartAndEndTime(dateStart, dateEnd);
		// Only state 0 attaches a click listener. Every other state makes the button unclickable,
		// and the default case keeps the "buy now" text.
		switch (stateInt) {
		case 0:
			buyView.setClickable(true);
			buyView.setText("立即购买");
			buyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// No extras are put on this intent.
					Intent i = new Intent(PtGoodDetailsActivity.this,PtSubscribeOrderActivity.class);
						gotoActivity(i, true, true);
				}
			});
			break;
		case 1:
			buyView.setClickable(false);
			buyView.setText("已结束");
			break;
		case -1:
			buyView.setClickable(false);
			buyView.setText("活动未开始");
			break;
		default:
			buyView.setClickable(false);
			buyView.setText("立即购买");
			break;
		}
		// The authMap entries are sent as extra HTTP headers with the page request.
		webView.loadUrl(url, mDataProvider.authMap());
	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.menu_title);
		titleView.setText("商品详情");
		webView = (WebView) findViewById(R.id.view_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		buyView = (TextView) findViewById(R.id.groupbuy_detail_buybtn);
		shopDetail = (TextView) findViewById(R.id.tv_guopbuy_detail_shop_detail);
		butLayout = (LinearLayout) findViewById(R.id.ll_groupbuy_detail_layout);
	}

	@Override
	public void handleMsg(Message msg) {
	}

}
