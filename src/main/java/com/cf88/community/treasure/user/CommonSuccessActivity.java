/*
 * Shows a shared "submitted successfully" screen filled entirely from intent extras: a title, an
 * info line, and up to two action labels. Each label is paired with an activity class passed as a
 * Serializable extra; tapping a label opens that class and closes this screen.
 */
package com.cf88.community.treasure.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;

//提交成功统一界面
public class CommonSuccessActivity extends BaseActivity {
	TextView infoTitleView;
	TextView infoInfoView;
	TextView infoDoView;
	TextView infoDoView2;
	//title
	String title;
	String info;
	String do_info;
	String do_info2;

	/**
	 * Read from the "action" and "action2" extras and handed to gotoActivity by the matching
	 * button.
	 */
	Class actionClass;//跳转动作
	Class actionClass2;//跳转动作

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success);
		// The page header and the large title both show the "title" extra.
		titleView = (TextView)findViewById(R.id.menu_title);
		infoTitleView = (TextView)findViewById(R.id.success_textView_title);
		infoInfoView = (TextView)findViewById(R.id.success_textView_info);
		infoDoView = (TextView)findViewById(R.id.success_textView_do);
		infoDoView2 = (TextView)findViewById(R.id.success_textView_do2);
		getData();
	}

	private void getData(){
		title = getIntent().getStringExtra("title");
		info = getIntent().getStringExtra("info");
		do_info = getIntent().getStringExtra("do_info");
		do_info2 = getIntent().getStringExtra("do_info2");
		actionClass = (Class)getIntent().getSerializableExtra("action");
		actionClass2 = (Class)getIntent().getSerializableExtra("action2");
		// The second action is hidden when its label is missing or is the literal text "null",
		// surrounding whitespace ignored.
		if(do_info2==null || "null".equals(do_info2.trim())){
			infoDoView2.setVisibility(View.GONE);
		}
		showData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.success_textView_do:
			gotoActivity(this,actionClass);
			finish();
			break;
		case R.id.success_textView_do2:
			gotoActivity(this,actionClass2);
			finish();
			break;

		default:
			break;
		}
	}

	private void showData(){
		titleView.setText(title);
		infoTitleView.setText(title);
		infoInfoView.setText(info);
		infoDoView.setText(do_info);
		infoDoView2.setText(do_info2);

		infoDoView.setOnClickListener(this);
		infoDoView2.setOnClickListener(this);
	}

}
