/*
 * Shows one housekeeping service's detail page in a WebView. getData reads the "id" extra, builds
 * the URL from the server base, the path and the id, and hands it to initView. initView enables
 * JavaScript and loads the URL with the headers from mDataProvider.authMap(). The view lookup
 * happens only once the URL has been built.
 */
package com.cf88.community.treasure.vaservice;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.core.Config;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.util.Logger;

/**
 * 家政详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class HouseKeepDetailActivity extends BaseActivity {
	WebView webView;
	TextView textView;
	String id;
	StringBuffer url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_common);
		getData();
	}
	
	private void getData(){
		id = getIntent().getStringExtra("id");
		url = new StringBuffer();
		url.append(Config.SERVER_GET).append("v1/housekeeping/getHKByID?");
		url.append("id="+id);
		Logger.d("HouseKeepDetailActivity:url="+url);
		initView(url.toString());
	}
	private void initView(String url) {
		titleView = (TextView) findViewById(R.id.menu_title);
		titleView.setText("家政服务");

		webView = (WebView) findViewById(R.id.view_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url, mDataProvider.authMap());
	}
}
