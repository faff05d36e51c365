/*
 * Fragment holding one WebView whose URL, title and auth-header flag come from its arguments
 * "web_url", "ui_title" and "is_need_auth_header". onCreateView builds the DataProvider, injects
 * the annotated views, reads the arguments and then configures the WebView and loads the page.
 * Subclasses that want finer control override getParams, initViewState, onBack and handleMsg.
 * onBack and onRightDone return whether they consumed the event, so the host can act when they
 * return false.
 */
package com.cf88.community.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cf88.android.inject.ViewInjectUtils;
import cn.cf88.android.inject.interf.ViewInject;

import com.gardeza.community.R;
import com.cf88.community.core.DataProvider;
import com.cf88.community.treasure.util.StringUtils;

import java.util.Map;

/**
 * 原生界面只有Webview的情况, 如果想使用的控制更加精细, 比如前进后退,跳转等功能, 则需要重写initViewState, onBack, handleMsg这三个方法
 * 并且在以上需要的方法内实现所需的逻辑
 * 
 */
public class BaseWebFragment extends EditDialogFragment {

	@ViewInject(R.id.menu_title)
	private TextView mTitleView;
	
	@ViewInject(R.id.wv_bw_frag_layout_web)
	private WebView mWv;

	@ViewInject(R.id.pb_bw_frag_layout_progress)
	private ProgressBar mProgress;

	private String mTitle;
	private String mUrl;
	/**
	 * Stays false when the fragment has no arguments or the flag is absent.
	 */
	private boolean isNeedAuthHeader = false;
	
	private DataProvider mDataProvider;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		
		// Created first because initViewState asks it for the auth headers.
		mDataProvider = new DataProvider(getActivity().getApplicationContext());
		
		View view = inflater.inflate(R.layout.base_web_fragment_layout, null);
		
		// Injection must come before getParams and initViewState, which use mTitleView, mWv and
		// mProgress.
		ViewInjectUtils.injectViews(this, view);
		
		getParams();
		
		initViewState();
		
		return view;
	}
	
	/**
	 * No messages are handled here.
	 */
	@Override
	public void handleMsg(Message msg) {
	}
	
	/**
	 * Fragment初始化View状态
	 * 请注意，需要在initViewState方法中为WebView设置WebViewClient
	 */
	protected void initViewState() {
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
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		
		//如果标题不为空, 则设置标题
		if(!StringUtils.isNull(mTitle)) {
			mTitleView.setText(mTitle);
		}
		
		// Without a URL nothing is loaded and the WebView stays blank.
		if(!StringUtils.isNull(mUrl)) {
			if (isNeedAuthHeader) {
				// The headers from authMap are passed with this load call.
				Map<String, String> headerMap = mDataProvider.authMap();
				mWv.loadUrl(mUrl, headerMap);
			} else {
				mWv.loadUrl(mUrl);
			}
		}
	}
	
	/**
	 * 这个只实现了获取参数和title显示,如果要获取其他参数,请重写
	 */
	protected void getParams() {
		Bundle bundle = getArguments();
		if(bundle != null) {
			//如果界面中只有WebView并且WebView中的Url也给出的情况
			mUrl = bundle.getString("web_url");
			mTitle = bundle.getString("ui_title");
			isNeedAuthHeader = bundle.getBoolean("is_need_auth_header", false);
		}
	}

	public boolean onBack(View v) {
		// True tells the caller the back press was used for page history; false means the caller
		// should handle it.
		if(mWv.canGoBack()) {
			mWv.goBack();
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Always returns false, so the host handles the right-side action itself.
	 */
	public boolean onRightDone(View v) {
		return false;
	}
}
