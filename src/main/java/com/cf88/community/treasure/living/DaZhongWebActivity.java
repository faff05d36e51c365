/*
 * Shows one web page in a BaseWebFragment placed into the common content layout. onCreate reads
 * web_url and ui_title from the launching intent, creates the fragment and passes both on in its
 * arguments. Back and right-button presses go to the fragment first and reach the base activity
 * only when the fragment returns false.
 */
package com.cf88.community.treasure.living;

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

public class DaZhongWebActivity extends BaseFragmentActivity {
	private String url;
	private String title;
	private boolean isNeedAuthHeader = true;
	private BaseWebFragment mWebFrag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commom_fragment_layout);
		// The order matters: initViewState reads the url and title set here and uses the mWebFrag
		// made by initView.
		getIntentData();
		initView();
		initViewState();
	}

	protected void initView(){
		mWebFrag = new BaseWebFragment();
	}


	protected void initViewState(){
		Bundle bundle = new Bundle();

		// Values that StringUtils.isNull reports as empty are left out of the Bundle instead of
		// being passed on.
		if (!StringUtils.isNull(url)) {
			bundle.putString("web_url", url);
		}
		
		if (!StringUtils.isNull(title)) {
			bundle.putString("ui_title", title);
		}
		
		// isNeedAuthHeader is never changed from true in this class, so the flag is always put.
		if (isNeedAuthHeader) {
			bundle.putBoolean("is_need_auth_header", isNeedAuthHeader);
		}
		
		mWebFrag.setArguments(bundle);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.ll_commom_content_view, mWebFrag);
		ft.commit();
	}

	protected void getIntentData(){
		Intent i = getIntent();

		url = i.getStringExtra("web_url");
		title = i.getStringExtra("ui_title");
		
		Logger.e_m("url = " + url);
		Logger.e_m("title = " + title);
	}
	
	@Override
	public void onBack(View v) {
		boolean isConsumer = false;
		if (mWebFrag != null) {
			isConsumer = mWebFrag.onBack(v);
		}
		
		if (!isConsumer) {
			super.onBack(v);
		}
	}
	
	@Override
	public void onRightDone(View v) {
		boolean isConsumer = false;
		if (mWebFrag != null) {
			isConsumer = mWebFrag.onRightDone(v);
		}
		
		if (!isConsumer) {
			super.onRightDone(v);
		}
	}
}
