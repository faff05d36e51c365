/*
 * Shows a project's detail page in a JavaScript-enabled WebView. The URL is built from
 * Config.SERVER_GET, the getItemDetail path and the "id" extra, and the load sends the header map
 * from mDataProvider.authMap.
 */
package com.cf88.community.treasure.crowdfunding;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import cn.cf88.android.Logger;

import com.gardeza.community.R;
import com.cf88.community.core.Config;
import com.cf88.community.treasure.BaseActivity;

import java.util.Map;

/**
 * 项目详情（webView）
 * 
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class CfProjDetailActivity extends BaseActivity {

    String id;

    WebView webView;
    String url, content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_common);
        setTitle("项目详情");
        initView();
        initData();
    }

    private void initView() {
        id = getIntent().getStringExtra("id");

        titleView = (TextView) findViewById(R.id.menu_title);
        webView = (WebView) findViewById(R.id.view_webview);

        webView.getSettings().setJavaScriptEnabled(true);
    }

    private void initData() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(Config.SERVER_GET + "v1/crowdfunding/getItemDetail").append("?");
        // Example: an id of "12" gives ".../v1/crowdfunding/getItemDetail?&id=12", with an empty
        // first pair between "?" and "&".
        buffer.append("&id=" + id);

        url = buffer.toString();
        Logger.d("CfProjDetailActivity--url=" + url);

        Map<String, String> map = mDataProvider.authMap();
        // The map's entries go out as extra HTTP request headers on this load.
        webView.loadUrl(url, map);
    }

}
