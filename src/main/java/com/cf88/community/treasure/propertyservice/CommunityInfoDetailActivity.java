/*
 * Shows one community notice in a WebView and lets the user share it. onCreate sets the layout,
 * then runs initView, then initData. initData depends on the WebView, the notice id and the share
 * component that initView creates. The page address is built from the community id and the
 * intent's id. It is loaded with the data provider's authentication map sent as extra request
 * headers. The same address and the intent's title go to the share component, whose popup opens
 * from the right title button.
 */
package com.cf88.community.treasure.propertyservice;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cf88.android.Logger;

import com.gardeza.community.R;
import com.cf88.community.core.Config;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.widget.RecommendWxComponent;

import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class CommunityInfoDetailActivity extends BaseActivity {
    WebView webView;
    TextView textView;
    String url, id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_common);
        // Runs before initView, which passes iwxapi into the share component.
        regToWx();
        initView();
        initData();
    }

    // 分享页面
    RecommendWxComponent recommendWxComponent;
    protected PopupWindow recommondWindow;

    private void initView() {
        titleView = (TextView) findViewById(R.id.menu_title);
        titleView.setText("小区通知");
        id = getIntent().getStringExtra("id");

        webView = (WebView) findViewById(R.id.view_webview);
        webView.getSettings().setJavaScriptEnabled(true); //设置支持javascript脚本

        txtRight.setText("分享");

        recommendWxComponent = new RecommendWxComponent(this, iwxapi);
        recommondWindow = recommendWxComponent.getPopupWindow();
    }

    @Override
    public void onRightDone(View v) {
        super.onRightDone(v);
        // The popup is shown only while hidden, so a second tap while it is open does nothing; it
        // is anchored bottom-centre over the webview_view container.
        if (!recommondWindow.isShowing()) {
            recommondWindow.showAtLocation((View) findViewById(R.id.webview_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void initData() {
        StringBuffer buffer = new StringBuffer();
        // For community 12 and notice id 5 this yields SERVER_GET +
        // "v1/news/getNewsDetail?community_id=12&id=5"; both values are appended as raw text.
        buffer.append(Config.SERVER_GET + "v1/news/getNewsDetail").append("?");
        buffer.append("community_id=" + application.getCommunityId());
        buffer.append("&id=" + id);

        url = buffer.toString();
        Logger.d("NewsDetail--url=" + url);
        Map<String, String> map = mDataProvider.authMap();
        // 带认证参数加载页面
        webView.loadUrl(url, map);
        // 设置分享，分享的数据和webpage相同
        String title = getIntent().getStringExtra("title");
        // Shares exactly the address the WebView loaded, together with the title passed in the
        // intent.
        recommendWxComponent.setMsg("小区通知", title, url);

    }

}
