/*
 * Shows the about screen and makes three rows clickable, with the activity itself as their
 * listener. onClick dispatches by view id: the Weibo row opens Config.MY_WB_URL through an
 * ACTION_VIEW intent, and the phone row calls goToPhone with a fixed number.
 */
package com.cf88.community.treasure.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.gardeza.community.R;
import com.cf88.community.core.Config;
import com.cf88.community.treasure.BaseActivity;

public class AboutEActvity extends BaseActivity {

	View wxView;
	View wbView;
	View phoneView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, or every findViewById there returns null.
		setContentView(R.layout.activity_about_ecommunity);
		
		initView();
	}
	
	private void initView(){
		setTitle("关于e社区");
		wxView = findViewById(R.id.about_wx_layout);
		wbView = findViewById(R.id.about_wb_layout);
		phoneView = findViewById(R.id.about_phone_layout);
		wxView.setOnClickListener(this);
		wbView.setOnClickListener(this);
		phoneView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		// The base class handling runs first on every click, before the id switch below.
		super.onClick(view);
		switch(view.getId()){
		case R.id.about_wx_layout:
			break;
		case R.id.about_wb_layout:
			// An implicit view intent lets whichever installed app handles the URL open it.
			Intent intent = new Intent(Intent.ACTION_VIEW);        
			intent.setData(Uri.parse(Config.MY_WB_URL));
			startActivity(intent);  
			break;
		case R.id.about_phone_layout:
			goToPhone("400-000-0000");
			break;
		}
		
	}
}
