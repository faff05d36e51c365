/*
 * Shows an HTML page bundled in the app's assets inside a WebView that has JavaScript enabled,
 * under a fixed title.
 */
package com.cf88.community.treasure.propertyservice;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;

/**
 * 黄页
 */
@SuppressLint("SetJavaScriptEnabled")
public class YellowPageActivity  extends BaseActivity{

	WebView webView;
	TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_yellowpage);

		initView();

	}
	
	private void initView(){
		titleView = (TextView)findViewById(R.id.menu_title);
		titleView.setText("黄页");

		webView = (WebView) this.findViewById(R.id.yellowpage_webview);
		WebSettings webSettings = webView.getSettings();
		// JavaScript is enabled before loadUrl, so the page's scripts run from the first load.
		webSettings.setJavaScriptEnabled(true);

		webView.loadUrl("file:///android_asset/html/yellowpage.html");

	}
	
}
