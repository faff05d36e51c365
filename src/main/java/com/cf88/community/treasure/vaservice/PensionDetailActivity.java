/*
 * Shows one service's detail as HTML in a WebView, with a share action in the title bar. The id
 * comes from the intent extra "id" and is requested through the data layer on every resume. The
 * reply reaches handleMsg through the handler, and showData then fills the share message and loads
 * the decoded content.
 */
package com.cf88.community.treasure.vaservice;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.base.ShareActivity;
import com.cf88.community.core.Config;
import com.cf88.community.treasure.jsondata.ServiceDetailInfo;
import com.cf88.community.treasure.jsondata.ServiceItemInfo;
import com.cf88.community.treasure.request.GetServiceDetailReq;

import java.net.URLDecoder;

public class PensionDetailActivity extends ShareActivity{
	
    final private int GET_SERVICE_DETAIL =1;
    
	WebView mWebView;
	
	String serviceId;
	TextView signupView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_common);
		// This is read once here, and every request made in onResume reuses it.
		serviceId = getIntent().getStringExtra("id");
		setTitle("详情");
		setRightText("分享");
		mWebView = (WebView) findViewById(R.id.view_webview);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The request is made on each resume, so coming back to this screen reloads the detail.
		getData();
	}
    
	 @Override
	 public void onRightDone(View view){
		 super.onRightDone(view);
		 showShareRecommon(this);
	 }
    
	 private void getData(){
		 GetServiceDetailReq request = new GetServiceDetailReq();
		 request.id = serviceId;
		 mDataBusiness.getServiceDetail(handler, GET_SERVICE_DETAIL, request);
	 }
		@Override
		public void onClick(View v) {
			super.onClick(v);
			switch (v.getId()) {
			default:
				break;
			}
		}
		@Override
		public void handleMsg(Message msg) {
			super.handleMsg(msg);
			switch (msg.what) {
			case GET_SERVICE_DETAIL:
				ServiceDetailInfo detailInfo = (ServiceDetailInfo) msg.obj;
				if(detailInfo.isSuccess()){
					showData(detailInfo);
				}else{
					// On failure the server's own message is shown and the page stays as it was.
					showToast(detailInfo.getMsg());
				}
				break;
			default:
				break;
			}
		}
		private void showData(ServiceDetailInfo detailInfo){
			ServiceItemInfo itemInfo = detailInfo.getData();
			if(itemInfo != null){
				// Any exception while decoding or loading shows a format-error toast, and the
				// share fields set before the exception are kept.
				try {
					// The share sheet opened from onRightDone uses shareName and the WeChat
					// message set here, so sharing carries this item's title only after a load
					// succeeds.
					shareName = itemInfo.getTitle();
					recommendWxComponent.setMsg(shareName,itemInfo.getIntro(), Config.WX_URL);
					mWebView.loadDataWithBaseURL(null,URLDecoder.decode(itemInfo.getContent()), "text/html", "UTF-8", null);
					
				} catch (Exception e) {
					showToast("数据格式有误");
				}
			}
		}
	

}
