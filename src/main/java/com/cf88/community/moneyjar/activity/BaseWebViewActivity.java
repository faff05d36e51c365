/*
 * Shows a web page in a WebView, with the address, title and back text taken from intent extras.
 * All setup happens in the overridden setContentView, so any layout passed to it must contain the
 * view_webview WebView. Same-host links open inside the view; other links go to an external
 * viewer.
 */
package com.cf88.community.moneyjar.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;

/**
 * 基类-WebView，可以加载url地址
 */
public class BaseWebViewActivity extends BaseActivity {

	WebView mWebView;
	Handler mHandler = new Handler();
	String url = "";
	String title = "";
	String backText = "";

	public static String KEY_WEBVIEW_URL = "key_url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_common); // 必须在最前面被执行，否则其他View拿不到
	}

	/**
	 * Reads the intent and loads the page each time it is called, after super so findViewById can
	 * find the WebView.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		url = getIntent().getStringExtra(KEY_WEBVIEW_URL);

		title = getIntent().getStringExtra("key_title");
		backText = getIntent().getStringExtra("key_backText");

		setTitle(title);
		setBackText(backText);

		mWebView = (WebView) findViewById(R.id.view_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Both the first load and the bridge reload send the headers from mDataProvider.authMap().
		mWebView.loadUrl(url, mDataProvider.authMap());

		class JSInterface {

			/**
			 * Exposed to page scripts under the name demo; the reload is posted to mHandler so the
			 * WebView is touched from the thread that created the handler.
			 */
			public void clickOnAndroid() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {

						mWebView.loadUrl(url, mDataProvider.authMap());
					}
				});
			}
		}

		mWebView.addJavascriptInterface(new JSInterface(), "demo");

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only pages of the loaded site stay in this view, which carries the "demo" bridge;
				// links to other sites open in the browser.
				Uri link = Uri.parse(url);
				if (link.getHost() != null && link.getHost().equals(Uri.parse(BaseWebViewActivity.this.url).getHost())) {
					view.loadUrl(url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, link));
				}
				return true;

			}
		});

	}
}
