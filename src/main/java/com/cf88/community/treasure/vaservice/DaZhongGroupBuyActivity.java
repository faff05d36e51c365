/*
 * Shows a group-buy web page in a WebView, with the community's longitude and latitude added to
 * the address as query parameters, plus the user's uid when one is set. onCreate sets up the
 * WebView and a one-shot Baidu location request, then getCoordiante picks a source for the
 * coordinates. It uses the stored community coordinates when both are present; otherwise it starts
 * the location client, and the onReceiveLocation callback supplies the fix. Both paths end in
 * loadHtml, which builds the address and loads it. Tapping the title loads the my-group-buy page,
 * and back walks the WebView history before leaving the screen.
 */
package com.cf88.community.treasure.vaservice;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;

import java.util.Locale;

public class DaZhongGroupBuyActivity extends BaseActivity {
    /**
     * Base page address that mUrl starts from; loadHtml appends the query parameters to it.
     */
    private final String DEFAULT_URL = "https://lite.m.dianping.com/WtS3KI4s9c";// 默认的url地址
    private final String MY_GROUPBUY_URL = "https://lite.m.dianping.com/dTwKsvBrqV?hasheader=0";// 我的团购

    private WebView mWv;
    private ProgressBar mProgress;
    private String mUrl;

    private double mLatitude; // 纬度
    private double mLongitude; // 经度

    /**
     * Positional format: %1$s takes the longitude and %2$s the latitude, so 113.9 and 22.5 give
     * "?longitude=113.9&latitude=22.5".
     */
    private String requestStr = "?longitude=%1$s&latitude=%2$s";// 位置信息
    private String requestUid = "&uid=%1$s";// 用户信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dazhong_groupbuy);

        // The order matters: initView must create mWv before getCoordiante can reach loadHtml, and
        // InitLocation must set the options before getCoordiante may call mLocationClient.start().
        initIntentData();
        initView();
        initViewState();
        
        initLocationInfo();
        InitLocation();
        
        getCoordiante();
    }
    
    private void getCoordiante()
    {
        String cor_x = communityManager.getCommunityCoordinateX();
        String cor_y = communityManager.getCommunityCoordinateY();
        application.getCityName();
        // If either stored coordinate is empty, device location is used instead. Non-numeric text
        // in either would make Double.valueOf throw NumberFormatException.
        if(StringUtils.isNull(cor_x) || StringUtils.isNull(cor_y))
        {
            Toast.makeText(this, "无法获取当前小区坐标，将进行定位，请不要关闭应用坐标权限，否则无法获取数据", Toast.LENGTH_LONG).show();
            mLocationClient.start();
        }
        else
        {
            // Coordinate X is taken as longitude and Y as latitude.
            mLongitude = Double.valueOf(cor_x);
            mLatitude = Double.valueOf(cor_y);
            loadHtml();
        }        
    }
    
    @Override
    public void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("gcj02");//返回的定位结果是国测局经纬度
        int span=0;
        option.setScanSpan(span);//间隔为0，只定位一次
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    private void initIntentData() {
        mUrl = DEFAULT_URL;
    }

    private void initView() {
        mWv = (WebView) findViewById(R.id.wv_dz_gb_webview);
        mWv.getSettings().setJavaScriptEnabled(true);
        mWv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 让JavaScript可以自动打开windows
        mWv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWv.getSettings().setDomStorageEnabled(true);
        mWv.getSettings().setLoadsImagesAutomatically(true);

        mWv.setWebChromeClient(new WebChromeClient() {
        });
        // Shows the progress bar while a page loads and hides it when loading finishes. INVISIBLE
        // keeps its layout space, so the page does not shift.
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
                // Returns the default, false, so the WebView follows the link itself instead of
                // handing it to another app.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Assigning this after the client is set is fine, because the callbacks only run once a
        // page loads, and that happens later in onCreate.
        mProgress = (ProgressBar) findViewById(R.id.pb_dz_gb_progressbar);
    }

    private void initViewState() {
        setTitle("我的团购");
    }

    @Override
    public void setTitle(String titleRes) {
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set to
        // its size first or the arrow is not drawn.
        Drawable nav_up = getResources().getDrawable(R.drawable.icon_down);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        txtTitle.setCompoundDrawables(null, null, nav_up, null);
        txtTitle.setCompoundDrawablePadding(1);
        // Makes the title clickable, so title taps reach onClick below.
        txtTitle.setOnClickListener(this);
        super.setTitle(titleRes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Loads the my-group-buy page in place of the current one; mUrl is left unchanged.
        case R.id.menu_title:
            mWv.loadUrl(MY_GROUPBUY_URL);
            break;

        default:
            break;
        }
    }

    // 当按回退键时
    @Override
    public void onBack(View v) {
        // 检查是否能回退
        if (mWv.canGoBack()) {
            mWv.goBack();
        } else {
            super.onBack(v);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            Logger.w("cityName="+location.getCity()+" longitude="+location.getLongitude()+" latitude="+location.getLatitude());
            // Each listed failure code shows a toast with the code and loads nothing. Any other
            // code counts as a usable fix.
            int errorcode = location.getLocType();
            // 判断定位返回码
            switch (errorcode) {
            case BDLocation.TypeNone:
            case BDLocation.TypeCriteriaException:
            case BDLocation.TypeNetWorkException:
            case BDLocation.TypeOffLineLocationFail:
            case BDLocation.TypeOffLineLocationNetworkFail:
            case BDLocation.TypeServerError:
                
                Toast.makeText(this, "无法获取位置 error =" + errorcode, Toast.LENGTH_LONG).show();
                break;
            default:
                mLongitude = location.getLongitude(); // 获取经度
                mLatitude = location.getLatitude(); // 获取纬度
                loadHtml();
                break;
            }
        }
    }

    /**
     * 开始加载
     */
    private void loadHtml() {
        // Coordinates become strings through concatenation before formatting; for example,
        // longitude 113.9 and latitude 22.5 fill the two placeholders.
        requestStr = String.format(Locale.CHINA, requestStr, mLongitude + "", mLatitude + "");
        String user_uid = application.uid;// 如果登录
        // With no uid, only the location part is appended. With uid "42", the address ends
        // "...&latitude=22.5&uid=42".
        if(StringUtils.isNull(user_uid)){
            mUrl = mUrl + requestStr;
        }else{
            requestUid = String.format(Locale.CHINA, requestUid, user_uid);
            mUrl = mUrl + requestStr + requestUid;
        }
        
        mWv.loadUrl(mUrl);
    }

    @Override
    protected void onDestroy() {
        // Clears any pending messages from the shared handler before the location client is torn
        // down and the base class finishes.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        destroyLocation();
        super.onDestroy();
    }
    
}
