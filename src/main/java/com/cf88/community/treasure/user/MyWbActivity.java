/*
 * Opens a fixed Weibo profile page in a WebView with JavaScript enabled, under the title "微博".
 */
package com.cf88.community.treasure.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class MyWbActivity extends BaseActivity{
	WebView mWebView;
	
	Handler mHandler = new Handler();
	
	final String url = "http://weibo.com/u/1000000000?topnav=1&wvr=6";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_common);
		
		mWebView = (WebView) findViewById(R.id.view_webview);
		setTitle("微博");
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(url);
		// Loading each requested URL in the same view and returning true keeps link navigation
		// inside this WebView rather than handing it to another app.
		mWebView.setWebViewClient(new WebViewClient(){
			public boolean shouldOverrideUrlLoading(WebView view, String url)
		    {
		            view.loadUrl(url);
		            return true;
		    }
		});
	}
}
