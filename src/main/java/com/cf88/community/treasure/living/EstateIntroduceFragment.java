/*
 * Shows the community's introduction HTML in a WebView with a progress bar. onCreateView injects
 * the annotated views, reads the title from the arguments and configures the WebView. If no HTML
 * is held yet, it requests community info under GET_COM_INFO. handleMsg stores the reply's desc
 * field and loads it, and a later initViewState on the same instance loads the stored HTML without
 * asking again. onBack consumes the back press by stepping back through the WebView's history when
 * it can.
 */
package com.cf88.community.treasure.living;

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
import com.cf88.community.base.EditDialogFragment;
import com.cf88.community.moneyjar.request.GetCommunityInfoReq;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.user.response.GetCommunityInfoResp;

public class EstateIntroduceFragment extends EditDialogFragment{
	
	/**
	 * This code goes out with the request and is matched in handleMsg to pick out the reply.
	 */
	public final int GET_COM_INFO = 1;
	
	@ViewInject(R.id.menu_title)
	private TextView mTitleView;
	@ViewInject(R.id.wv_bw_frag_layout_web)
	private WebView mWv;
	@ViewInject(R.id.pb_bw_frag_layout_progress)
	private ProgressBar mProgress;
	
	private String mTitle;
	private String mHtmlString;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.base_web_fragment_layout, null);
		// Injection has to run before getParams and initViewState, because both use the injected
		// fields.
		ViewInjectUtils.injectViews(this, v);
		
		getParams();
		initViewState();
		
		return v;
	}

	protected void initViewState() {
		// JavaScript and DOM storage are enabled. UTF-8 is the default encoding for loaded
		// content.
		mWv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWv.getSettings().setJavaScriptEnabled(true);
		mWv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWv.getSettings().setDomStorageEnabled(true);
		mWv.getSettings().setLoadsImagesAutomatically(true);
		mWv.getSettings().setDefaultTextEncodingName("UTF-8");
		
		mWv.setWebChromeClient(new WebChromeClient(){});
		
		mWv.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The progress bar stays visible from page start until onPageFinished hides it.
				mProgress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mProgress.setVisibility(View.INVISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Deferring to the default implementation lets the WebView load clicked links
				// itself.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		
		if (!StringUtils.isNull(mTitle)) {
			mTitleView.setText(mTitle);
		}
		
		// The HTML is kept on the fragment instance, so only the first view creation triggers a
		// fetch.
		if (mHtmlString == null) {
			GetCommunityInfoReq req = new GetCommunityInfoReq();
			mBusiness.getCommunityInfo(mainHandler, GET_COM_INFO, req);
			mProgress.setVisibility(View.VISIBLE);
		} else {
			loadHtml();
		}
	}
	
	/**
	 * With no arguments, mTitle stays null and the title view keeps its layout text.
	 */
	protected void getParams() {
		Bundle bd = getArguments();
		if (bd != null) {
			mTitle = bd.getString("ui_title");
		}
	}
	
	/**
	 * Returning false makes the activity fall back to its own right-button handling.
	 */
	public boolean onRightDone(View view) {
		return false;
	}

	/**
	 * The method returns true only when it moved back in WebView history. False tells the activity
	 * to run its own back handling.
	 */
	public boolean onBack(View view) {
		boolean ret = false;
		if (mWv.canGoBack()) {
			mWv.goBack();
			ret = true;
		}
		return ret;
	}

	@Override
	public void handleMsg(Message msg) {
		// A reply that arrives after the fragment is detached is ignored.
		if (this.getActivity() != null) {
			switch (msg.what) {
				case GET_COM_INFO:{
					// The progress bar is hidden even when the reply carries no data, and in that
					// case nothing is loaded.
					mProgress.setVisibility(View.INVISIBLE);
					if (msg.obj != null && ((GetCommunityInfoResp)msg.obj).data != null) {
						GetCommunityInfoResp rsp = (GetCommunityInfoResp)msg.obj;
						mHtmlString = rsp.data.desc;
						Logger.e_m("htmlString = " + mHtmlString);
						loadHtml();
					}
					break;
				}
				
				default:
					break;
			}
		}
	}

	private void loadHtml() {
		// This loads the stored string as text/html in UTF-8 through loadDataWithBaseURL.
		mWv.loadDataWithBaseURL("", mHtmlString, "text/html", "UTF-8","");
	}
	
}
