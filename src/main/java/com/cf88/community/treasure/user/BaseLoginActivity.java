/*
 * Base for login screens: it finds the WeChat, QQ and account login rows, calls the base-class
 * WeChat and QQ registration helpers, and listens for clicks on all three rows. It sets no layout
 * of its own, so the content view must already be set when this onCreate runs, or the lookups
 * return null.
 */
package com.cf88.community.treasure.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;

public class BaseLoginActivity extends BaseActivity {

	View wxLoginView;
	View qqLoginView;
	View login88View;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxLoginView = findViewById(R.id.login_weixin_layout);
		qqLoginView = findViewById(R.id.login_qq_layout);
		login88View = findViewById(R.id.login_88_layout);
		
		regToWx();
		regToQQ();

		wxLoginView.setOnClickListener(this);
		qqLoginView.setOnClickListener(this);
		login88View.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result goes to mTencent so the QQ SDK can finish its login flow; super is
		// not called here.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

}
