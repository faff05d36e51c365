/*
 * Shows a fixed group-buy web page inside a dialog fragment, with JavaScript, DOM storage and
 * default caching turned on. onCreateView inflates the layout, configures the WebView and hides
 * the title bar, while the page itself is loaded only later in onActivityCreated. The client's
 * page-start and page-finish callbacks show and hide the progress bar around each load.
 */
package com.cf88.community.treasure.user;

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

import com.gardeza.community.R;
import com.cf88.community.base.EditDialogFragment;

/**
 * 查看现有群组团购记录
 */
public class MODzMyGroupBuyFragment extends EditDialogFragment {
    //查看现有群组团购记录
    private final String MY_GROUPBUY_URL = "http://lite.m.dianping.com/dTwKsvBrqV?hasheader=0";
    private WebView mWv;
    private ProgressBar mProgress;

    private double mLatitude;
    private double mLongitude;
    private String mUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_dazhong_groupbuy, null);
        initView(contentView);
        initViewState(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initIntentData();
    }

    private void initIntentData() {
        mUrl = MY_GROUPBUY_URL;
        // Runs from onActivityCreated, after onCreateView has created mWv.
        mWv.loadUrl(mUrl);
    }

    private void initView(View contentView) {
        mWv = (WebView) contentView.findViewById(R.id.wv_dz_gb_webview);
        WebSettings setting = mWv.getSettings();
        setting.setJavaScriptEnabled(true);
        // Lets page scripts open new windows without a user gesture.
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setDomStorageEnabled(true);
        setting.setLoadsImagesAutomatically(true);
        mWv.setWebChromeClient(new WebChromeClient());
        // mProgress is looked up just after this client is set; its callbacks only fire once a
        // page loads in onActivityCreated, by which time it is assigned.
        mWv.setWebViewClient(new WebViewClient(){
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
                // Defers to the base class, so link navigation follows WebViewClient's default
                // behaviour.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mProgress = (ProgressBar) contentView.findViewById(R.id.pb_dz_gb_progressbar);
    }

    private void initViewState(View contentView) {
        //防止因布局不同带来的 与 title相关的适配问题，强制隐藏title view
        View titleView = contentView.findViewById(R.id.viewTitleLayout);
        // Hidden unconditionally, whatever the layout holds.
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void handleMsg(Message msg) {

    }

}
