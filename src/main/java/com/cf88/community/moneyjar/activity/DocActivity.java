/*
 * Shows a protocol or help document in a WebView. onCreate first renders any cached HTML held by
 * the application. getData then sets the title from the "id" extra and requests that document
 * type, sending the cached version number. handleMsg replaces the page only when the server
 * returns a newer version.
 */
package com.cf88.community.moneyjar.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.gardeza.community.R;
import com.cf88.community.moneyjar.request.GetDocReq;
import com.cf88.community.moneyjar.response.GetDocResponse;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.util.Logger;

public class DocActivity extends BaseActivity {
	/**
	 * Message code that pairs the document request with its reply in handleMsg.
	 */
	public static final int GET_DOC = 0;
	public WebView vewView;
	private int id;
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case GET_DOC:
			GetDocResponse getDocResp = (GetDocResponse) msg.obj;
			if (getDocResp != null) {
				if (!getDocResp.success) {
					showToast(this, getDocResp.msg);
				} else {
					Logger.e_m("getDocResp = " + getDocResp.data.content);
					// Content whose version is equal to or lower than application.doc_version is
					// skipped, so the cached page stays on screen.
					if (getDocResp.data.version > application.doc_version) {
						vewView.getSettings().setDefaultTextEncodingName("utf-8");
						// The HTML string is rendered as UTF-8 with no base URL.
						vewView.loadDataWithBaseURL(null,getDocResp.data.content,"text/html","utf-8",null);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_common);		
		vewView = (WebView)findViewById(R.id.view_webview);
		if (!TextUtils.isEmpty(application.doc_content)) {
			vewView.getSettings().setDefaultTextEncodingName("utf-8");
			vewView.loadDataWithBaseURL(null,application.doc_content,"text/html","utf-8",null);
		}
		getData();
	}
	
	private void getData() {
		// A missing extra yields 0, which matches no case, so the title is left as it was, but the
		// request is still sent with type 0.
		id = getIntent().getIntExtra("id",0);
		switch (id) {
		case 1:
			setTitle("用户协议");	
			break;
		case 2:
			setTitle("隐私政策");	
			break;
		case 3:
			setTitle("委托支付协议");	
			break;
		case 4:
			setTitle("资金保管协议");	
			break;
		case 5:
			setTitle("赎回计算规则");	
			break;
		case 6:
			setTitle("众筹规则和帮助");	
			break;
		case 7:
			setTitle("配号公示");	
			break;
		case 8:
			setTitle("开奖规则");	
			break;
		case 9:
			setTitle("代金券使用说明");	
			break;
		case 10:
			setTitle("产品介绍");	
			break;
		case 11:
			setTitle("安全保障");	
			break;
		case 12:
			setTitle("常见问题");	
			break;			
		default:
			break;
		}
		GetDocReq req = new GetDocReq();
		req.community_id = "0";
		req.type = id;
		req.version = application.doc_version;
		mDataBusiness.getDoc(handler, GET_DOC, req);
	}
}
