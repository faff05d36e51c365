/*
 * Shows a news or notice page as HTML fetched on a background thread, with a share popup and an
 * optional bottom button that opens another screen. onCreate calls regToWx, reads the extras and
 * sets up the views in initView, then initData builds the request URL, sets the title and starts
 * the loader. The Runnable downloads the page with HttpClient and posts either LOAD_HTML with the
 * body or LOAD_FAIL to mHandler, which acts on the main thread. The fields isDescroy, mThread and
 * mHandler are shared between that thread and onDestroy. onDestroy sets the flag and drops queued
 * messages, so a late reply does not touch the views.
 */
package com.cf88.community.treasure.propertyservice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.core.Config;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.MainActivity;
import com.cf88.community.treasure.crowdfunding.CrowdFundingListActivity;
import com.cf88.community.treasure.pennytrade.PtCatalogueActivity;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.vaservice.TencentPOIListActivity;
import com.cf88.community.treasure.widget.RecommendWxComponent;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 邻里资讯详情、公告详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class NewsDetailActivity extends BaseActivity {
	String id;// 界面请求网页id
	int type;// 请求网页的类型：0-(资讯),1-(新闻)
	WebView webView;
	String url;// 请求访问html在服务器的位置
	private Button mBButton;//底部弹出功能按钮
	private LinearLayout mBLayout;
	/**
	 * Values above zero show the bottom button; onClick acts on 1, 2, 3, 9, 91 and 92.
	 */
	private int btn_type = -1;///底部按钮类型 
	private String btn_name = null;
	RecommendWxComponent recommendWxComponent;
	protected PopupWindow recommondWindow;
	TextView textView;
	private ProgressBar mProgressBar;
	String shareName;

	private static final int LOAD_HTML = 1;
	private static final int LOAD_FAIL = 2;
	/**
	 * Runs on the main thread. Both cases check isDescroy, so nothing is drawn after onDestroy.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOAD_HTML:
				if(!isDescroy){
					// The server base is given as the base URL, so relative links and images in
					// the returned HTML resolve against the server.
					webView.loadDataWithBaseURL(Config.SERVER_GET,(String) msg.obj,  "text/html", "UTF-8", "");
				}
			
				break;
			case LOAD_FAIL:
				if(!isDescroy){
					mProgressBar.setVisibility(View.GONE);
					showToast("加载失败");
				}
				break;
			}
		}
	};

	/**
	 * Non-null while a load runs. startLoadHtmlThread checks it so that a second thread is not
	 * started, and clearFlag resets it when run ends.
	 */
	private Thread mThread = null;
	private boolean isDescroy=false;
	private Runnable mRbloadHtml = new Runnable() {
		private void clearFlag() {
			mThread = null;
		}
		@Override
		public void run() {
			// Checked once, at the start. A destroy during the download is covered by the
			// handler's own checks and its cleared queue.
			if(isDescroy){
				clearFlag();
				return;
			}
			boolean loaded = false;
			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpGet httpGet = new HttpGet(url);
				Logger.e_m("web url = "+url);
				
				// Limits establishing the connection to 20000 ms, that is 20 seconds.
				httpClient.getParams().setParameter("http.connection.timeout", 20000);
				HttpResponse response = httpClient.execute(httpGet);
				// Only a 200 reply posts the body. Any other status, like any exception below,
				// posts LOAD_FAIL instead.
				if (response.getStatusLine().getStatusCode() == 200) {
					if(mHandler!=null){
						String rspStr = EntityUtils.toString(response.getEntity(),"UTF-8");
						Message msg = new Message();
						msg.what = LOAD_HTML;
						msg.obj = rspStr;
						mHandler.sendMessage(msg);
						loaded = true;
						
					}
					
				}
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}  catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on success and after every caught failure, so the client's connections are
				// released either way.
				httpClient.getConnectionManager().shutdown();
			}
			// mHandler is read once into a local, because onDestroy on the main thread can set the
			// field to null between the check and the send.
			Handler handler = mHandler;
			if(!loaded && handler!=null){
				handler.sendEmptyMessage(LOAD_FAIL);
			}
			clearFlag();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_common);
		regToWx();
		initView();
		initData();
	}

	private void initView() {
		id = getIntent().getStringExtra("id");
		type = getIntent().getIntExtra("type", 0);
		btn_type = getIntent().getIntExtra("btn_type",-1);
		btn_name = getIntent().getStringExtra("btn_name");
		mProgressBar = (ProgressBar)findViewById(R.id.pb_progressbar);
		titleView = (TextView) this.findViewById(R.id.menu_title);
		webView = (WebView) this.findViewById(R.id.view_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 是否允许通过js打开新窗口
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setLoadsImagesAutomatically(true);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mProgressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				mProgressBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		txtRight.setText("分享");

		// iwxapi is handed to the share component here, after regToWx has already run in onCreate.
		recommendWxComponent = new RecommendWxComponent(this, iwxapi);
		recommondWindow = recommendWxComponent.getPopupWindow();
		//底部简单功能按钮
		mBLayout = (LinearLayout)findViewById(R.id.ll_bottom_layout);
		mBButton = (Button)findViewById(R.id.bt_commom_bt);
		mBButton.setOnClickListener(this);
		Logger.e_m("btn_type="+btn_type);
		Logger.e_m("btn_namm="+btn_name);
		// Only a positive btn_type shows the bottom bar; the default of -1 hides it.
		if(btn_type>0){
			mBLayout.setVisibility(View.VISIBLE);
			mBButton.setText(btn_name);
		}else{
			mBLayout.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onRightDone(View v) {
		super.onRightDone(v);
		// Opens the share popup at the bottom centre of webview_view, unless it is already
		// showing.
		if (!recommondWindow.isShowing())
			recommondWindow.showAtLocation(
					(View) findViewById(R.id.webview_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void initData() {
		StringBuffer buffer = new StringBuffer();
		// With community id 5 and id 12, for example, the URL becomes SERVER_GET followed by
		// v1/news/getNewsDetail?community_id=5&id=12.
		buffer.append(Config.SERVER_GET + "v1/news/getNewsDetail").append("?");
		buffer.append("community_id=" + application.getCommunityId());
		buffer.append("&id=" + id);
		url = buffer.toString();
		Logger.d("NesDetailActivity.java");
		Logger.d("NewsDetail--url=" + url);
		String title = getIntent().getStringExtra("title");
		// type 0 names the page 资讯 and type 1 names it 新闻. Any other value leaves shareName null,
		// for both the title and the share message.
		switch (type) {
		case 0:
			shareName = "资讯";
			break;
		case 1:
			shareName = "新闻";
			break;
		}

		titleView.setText(shareName);
		startLoadHtmlThread();
		// The share component gets the same request URL that the page is loaded from.
		recommendWxComponent.setMsg(shareName, title, url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_commom_bt:
			// Types 9 and 91 both open the crowdfunding list with type 1, and 92 opens it with
			// type 2. Type 2 opens MainActivity on page 1, with this class's simple name as
			// fromAc.
			switch(btn_type){
			case 1:
				Intent intent = new Intent(this, PtCatalogueActivity.class);
				gotoActivity(intent, false, false);
				break;
			case 2:
				Intent intent2 = new Intent(this, MainActivity.class);
				intent2.putExtra("fromAc", this.getClass().getSimpleName());
				intent2.putExtra("page", 1);
				gotoActivity(intent2, false, false);
				break;
			case 3:
				Intent intent3 = new Intent(this, TencentPOIListActivity.class);
				intent3.putExtra("title", "教育咨询");
				intent3.putExtra("search", "培训");
				intent3.putExtra("type", "jiaoju");
				gotoActivity(intent3, false, false);
				break;
			case 9:
				Intent intent4 = new Intent(this, CrowdFundingListActivity.class);
				intent4.putExtra("type", 1);
				gotoActivity(intent4, false, false);
				break;
			case 91:
				Intent hotIt = new Intent(this, CrowdFundingListActivity.class);
				hotIt.putExtra("type", 1);
				gotoActivity(hotIt, false, false);
				break;
			case 92:
				Intent featureIntent = new Intent(this, CrowdFundingListActivity.class);
				featureIntent.putExtra("type", 2);
				gotoActivity(featureIntent, false, false);
				break;
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set before the handler is cleared, so the loader thread and the handler both see the
		// screen as gone. The running thread is not interrupted; only the field that references it
		// is cleared.
		isDescroy = true;
		if (mThread != null) {
			mThread = null;
		}
		if(mHandler!=null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		
	}
	private void startLoadHtmlThread(){
		// Starts at most one loader at a time, and none after destroy. The progress bar stays
		// visible until the page finishes or loading fails.
		if (mThread == null&&!isDescroy) {
			if(mProgressBar!=null){
				mProgressBar.setVisibility(View.VISIBLE);
			}
			mThread = new Thread(mRbloadHtml);
			mThread.start();
		}
	}

}
