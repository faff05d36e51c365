/*
 * Shows the e-coin earning rules as a web page in a WebView. initData builds the URL from
 * Config.SERVER_GET, the rules path and the current community id, and then loads it with the
 * entries from authMap sent as extra HTTP headers.
 */
package com.cf88.community.treasure.user;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.core.Config;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.widget.RecommendWxComponent;

import java.util.Map;

public class MyEbGetruleActivity extends BaseActivity{
	RecommendWxComponent recommendWxComponent;
	protected PopupWindow recommondWindow;
	
	String shareName;
	
	WebView webView;
	TextView textView;
	String url;
	int type;
	String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_common);
		initView();
		initData();
	}
	private void initView(){
		webView=(WebView)findViewById(R.id.view_webview);
		// JavaScript is enabled before loadUrl, so the page's scripts run when it loads.
		webView.getSettings().setJavaScriptEnabled(true);
	}
	private void initData(){
		
		StringBuffer sb=new StringBuffer();
		sb.append(Config.SERVER_GET+"v1/points/rule").append("?");
		sb.append("community_id="+application.getCommunityId());
		url=sb.toString();
		System.out.println("eb-url=="+url);
		setTitle("e币获取规则");
		Map<String, String> map = mDataProvider.authMap();
		webView.loadUrl(url, map);
	}
	
}
