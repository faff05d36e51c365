/*
 * Fragment that shows a group-buy web page. The page address comes from the "web_url" argument, or
 * from a fixed default when there are no arguments. Once the views are injected, initViewState
 * loads the bare address, and getCoordiante then reloads it with longitude, latitude and, if set,
 * the uid. When the community has no stored coordinates, the host FavorGroupBuyFragmentActivity is
 * asked to locate the device, and it passes the result back through setLocationInfo. The host
 * calls onBack and onRightDone to let the WebView step back through its history or to open the
 * order list.
 */
package com.cf88.community.treasure.vaservice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import android.widget.Toast;

import cn.cf88.android.inject.ViewInjectUtils;
import cn.cf88.android.inject.interf.ViewInject;

import com.gardeza.community.R;
import com.cf88.community.base.ExBaseFragment;
import com.cf88.community.core.CommunityManager;
import com.cf88.community.treasure.user.MyOrderListActivity;
import com.cf88.community.treasure.util.StringUtils;

import java.util.Locale;

public class DaZhongGroupBuyFragment extends ExBaseFragment {
    private final String DEFAULT_URL = "https://lite.m.dianping.com/WtS3KI4s9c";// 默认的url地址
    private final String MY_GROUPBUY_URL = "https://lite.m.dianping.com/dTwKsvBrqV?hasheader=0";// 我的团购

    @ViewInject(R.id.wv_bw_frag_layout_web)
    private WebView mWv;
    @ViewInject(R.id.pb_bw_frag_layout_progress)
    private ProgressBar mProgress;

    @ViewInject(R.id.menu_title)
    private TextView mTitleView;
    private String mTitle;// 标题名称
    private String mUrl;

    private double mLatitude; // 纬度
    private double mLongitude; // 经度
    /**
     * Created in onCreateView; getCoordiante reads the stored community coordinates from it.
     */
    private CommunityManager communityManager;

    private String requestStr = "?longitude=%1$s&latitude=%2$s";// 位置信息
    private String requestUid = "&uid=%1$s";// 用户信息

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        communityManager = new CommunityManager(getActivity());
        View v = inflater.inflate(R.layout.dazhong_groupbuy_fragment_layout, null);
        ViewInjectUtils.injectViews(this, v);

        // Arguments are read first because initViewState uses mTitle and mUrl. getCoordiante then
        // builds the page address from that mUrl.
        getParams();
        initViewState();
        
        getCoordiante();
        
        return v;
    }

    protected void initViewState() {
        mWv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 让JavaScript可以自动打开windows
        mWv.getSettings().setJavaScriptEnabled(true);
        mWv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWv.getSettings().setDomStorageEnabled(true);
        mWv.getSettings().setLoadsImagesAutomatically(true);
        mWv.setWebChromeClient(new WebChromeClient() {

        });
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

            // 在Activity内部打开网页
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // The title gets its arrow and click handling only when a "ui_title" argument was given;
        // otherwise its taps never reach onClick.
        if (!StringUtils.isNull(mTitle)) {
            mTitleView.setText(mTitle);

            Drawable nav_up = getResources().getDrawable(R.drawable.icon_down);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            mTitleView.setCompoundDrawables(null, null, nav_up, null);
            mTitleView.setCompoundDrawablePadding(1);

            mTitleView.setOnClickListener(this);
        }

        // First load uses the bare address with no location parameters; loadHtml replaces it once
        // coordinates are known.
        if (!StringUtils.isNull(mUrl)) {
            mWv.loadUrl(mUrl);
        }
    }

    protected void getParams() {
        Bundle bundle = getArguments();
        // If arguments exist but have no "web_url", mUrl stays null and loadHtml does nothing.
        // DEFAULT_URL is used only when there are no arguments at all.
        if (bundle != null) {
            mUrl = bundle.getString("web_url");
            mTitle = bundle.getString("ui_title");
        }else{
            mUrl = DEFAULT_URL;
        }
    }

    @Override
    public void handleMsg(Message msg) {
    }
    
    private void getCoordiante()
    {
        String cor_x = communityManager.getCommunityCoordinateX();
        String cor_y = communityManager.getCommunityCoordinateY();
        application.getCityName();
        if(StringUtils.isNull(cor_x) || StringUtils.isNull(cor_y))
        {
            Toast.makeText(getActivity(), "无法获取当前小区坐标，将进行定位，请不要关闭应用坐标权限，否则无法获取数据", Toast.LENGTH_LONG).show();
            Activity activity = getActivity();
            // Only a FavorGroupBuyFragmentActivity host can be asked to locate. Under any other
            // host the toast shows and the page keeps the bare address.
            if (activity instanceof FavorGroupBuyFragmentActivity) {
                ((FavorGroupBuyFragmentActivity)activity).startLocation();
            }
        }
        else
        {
            mLongitude = Double.valueOf(cor_x);
            mLatitude = Double.valueOf(cor_y);
            loadHtml();
        }        
    }
    
    /**
     * Entry point for the host's location result. Each call builds the page address from mUrl anew.
     */
    public void setLocationInfo(double longitude, double latitude){
        mLongitude = longitude;
        mLatitude = latitude;
        loadHtml();
    }

    /**
     * 开始加载网页
     */
    private void loadHtml() {
        if (StringUtils.isNull(mUrl)) {
            return;
        }
        // Uses locals, so mUrl and the format strings stay unchanged and every call builds the
        // address afresh. With 113.9 and 22.5 and no uid, the result is mUrl +
        // "?longitude=113.9&latitude=22.5".
        String locationStr = String.format(Locale.CHINA, requestStr, mLongitude + "", mLatitude + "");
        String user_uid = application.uid;// 如果登录
        String url;
        if(StringUtils.isNull(user_uid)){
            url = mUrl + locationStr;
        }else{
            String uidStr = String.format(Locale.CHINA, requestUid, user_uid);
            url = mUrl + locationStr + uidStr;
        }
        
        mWv.loadUrl(url);
    }

    public boolean onRightDone(View v) {
        Intent intent = new Intent(getActivity(), MyOrderListActivity.class);
        intent.putExtra("display_tab", 1); // 默认显示第2个tab
        gotoActivity(intent, true, true);
        return true;
    }

    /**
     * Returns true when the WebView went back one page, and false when it had no history to go
     * back to.
     */
    public boolean onBack(View v) {
        boolean canback = false;
        // 检查是否能回退
        if (mWv.canGoBack()) {
            mWv.goBack();
            canback = true;
        }

        return canback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.menu_title:
            // Loads the my-group-buy page; mUrl is kept, so a later setLocationInfo still builds
            // from the original address.
            mWv.loadUrl(MY_GROUPBUY_URL);
            break;

        default:
            break;
        }
    }
}
