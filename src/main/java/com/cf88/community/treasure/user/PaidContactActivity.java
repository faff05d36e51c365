/*
 * Hosts one web fragment that shows the page given by the launching intent. onCreate reads the
 * "web_url" and "ui_title" extras, creates the fragment, packs those values with the auth-header
 * flag into its arguments and swaps it into the content container. Back and right-button presses
 * go to the fragment first, and the activity's own handling runs only when the fragment reports it
 * did not use the press.
 */
package com.cf88.community.treasure.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.gardeza.community.R;
import com.cf88.community.base.BaseFragmentActivity;
import com.cf88.community.base.BaseWebFragment;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;

public class PaidContactActivity extends BaseFragmentActivity{
	private BaseWebFragment mWebFrag;
	
	
	private String title,url;
	//是否需要在网页添加header
	private boolean isNeedAuthHeader = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commom_fragment_layout);

		// Order matters: the intent must be read before initViewState builds the arguments, and
		// initView must create the fragment before initViewState uses it.
		getIntentData();

		initView();

		initViewState();
	}

	/**
	 * 创建网页Fragment
	 */
	protected void initView() {

		mWebFrag = new BaseWebFragment();
	}

	
	/**
	 * 设置网页Fragment的参数并显示
	 */
	protected void initViewState() {
		Bundle bundle = new Bundle();
		if(!StringUtils.isNull(url)){
			bundle.putString("web_url", url);
		}
		if(!StringUtils.isNull(title)){
			bundle.putString("ui_title", title);
		}
		// The key is written only when the flag is true, so a false flag leaves the key absent
		// rather than storing false.
		if(isNeedAuthHeader){
			bundle.putBoolean("is_need_auth_header", isNeedAuthHeader);
		}

		// Arguments are set before the transaction is committed so the fragment has them when it
		// is created.
		mWebFrag.setArguments(bundle);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.ll_commom_content_view, mWebFrag);
		ft.commit();
	}
	
	/**
	 * 获取当前Intent携带的数据
	 */
	protected void getIntentData() {
		Intent intent = getIntent();
		url = intent.getStringExtra("web_url");
		title = intent.getStringExtra("ui_title");
		
		
		Logger.e_m("url = "+url);
		Logger.e_m("title = "+title);
	}
	
	@Override
	public void onBack(View v) {
		// Stays false when the fragment is null, so the base class then handles the press.
		boolean isConsumer = false;
		
		if(mWebFrag!=null){
			isConsumer = mWebFrag.onBack(v);
		}
		
		if(!isConsumer){
			super.onBack(v);
		}
	}

	@Override
	public void onRightDone(View v) {
		boolean isConsumer = false;
		
		if(mWebFrag!=null){
			isConsumer = mWebFrag.onRightDone(v);
		}
		
		if(!isConsumer){
			super.onRightDone(v);
		}
	}
	
}
