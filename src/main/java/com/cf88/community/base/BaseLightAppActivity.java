/*
 * Shows a web page in a WebView, taking the URL and title from the launching Intent's extras "url"
 * and "title", and shows a progress bar while each page loads. onCreate runs in order: read the
 * extras, set up the WebView and its client, then set the title and load the URL. Back steps
 * through the page history first and closes the screen only when there is nothing left to go back
 * to.
 */
package com.cf88.community.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;

/**
 * 打开浏览器的基类
 * 
 *
 */
public class BaseLightAppActivity extends BaseActivity {

	/**
	 * Both stay null when the Intent lacks the matching extra.
	 */
	private String mTitle;
	private String mUrl;
	private WebView mWv;
	private ProgressBar mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dazhong_groupbuy);
		
		getIntentData();
		initView();
		initViewState();
	}
	
	private void getIntentData() {
		Intent intent = getIntent();
		mUrl = intent.getStringExtra("url");
		mTitle = intent.getStringExtra("title");
	}

	private void initView() {
		mWv = (WebView) findViewById(R.id.wv_dz_gb_webview);
		// JavaScript, window opening, DOM storage and automatic image loading are enabled, with
		// the default cache mode.
		mWv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWv.getSettings().setJavaScriptEnabled(true);
		mWv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 可以有缓存
		mWv.getSettings().setDomStorageEnabled(true);	// app缓存
		mWv.getSettings().setLoadsImagesAutomatically(true);	//支持自动加载图片
		
		mWv.setWebChromeClient(new WebChromeClient(){});
		
		mWv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mProgress.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mProgress.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning super's value keeps the WebView's default link handling.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		
		// The client's callbacks use mProgress, but they only fire after loadUrl in initViewState,
		// which runs after this assignment.
		mProgress = (ProgressBar) findViewById(R.id.pb_dz_gb_progressbar);
	}
	
	private void initViewState() {
		setTitle(mTitle);
		mWv.loadUrl(mUrl);
	}
	
	@Override
	public void onBack(View view) {
		// Steps back one page when the WebView has history; only then does it fall through to the
		// base close.
		if(mWv.canGoBack()){
			mWv.goBack();
		} else {
			super.onBack(view);
		}
	}
}
