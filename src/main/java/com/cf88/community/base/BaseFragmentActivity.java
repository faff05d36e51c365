/*
 * Base activity that, once a layout is set, looks up the shared title-bar views so subclasses can
 * set the back, title and right-side text, widen the two side slots, convert dp to pixels, close
 * with a slide animation or open the community picker. setContentView must run before any of the
 * text setters, because the title-bar fields stay null until it has been called.
 */
package com.cf88.community.base;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.treasure.user.CommunitySelectActivity;
import com.cf88.community.treasure.util.StringUtils;

public abstract class BaseFragmentActivity extends FragmentActivity {
	
	/**
	 * Filled only by setContentView; each stays null if the layout has no view with the matching
	 * id.
	 */
	public View titleLayout;
	public TextView txtTopBack;
	public TextView txtTitle;
	public TextView txtRight;
	public View viewRight;
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Lookups run after super.setContentView so the inflated layout's views already exist.
		titleLayout = findViewById(R.id.viewTitleLayout);
		
		txtTopBack = (TextView) findViewById(R.id.menu_last_view);
		txtTitle = (TextView) findViewById(R.id.menu_title);
		txtRight = (TextView) findViewById(R.id.menu_right_btn);
		viewRight = findViewById(R.id.menu_right_layout);
	}
	
	public void setBackText(String text) {
		txtTopBack.setText(text);
	}

	public void setTitle(String text) {
		txtTitle.setText(text);
	}

	public void setRightText(String text) {
		txtRight.setText(text);
	}
	
	/**
	 * 当右半部分的文字较长时设置此动作，则标题将居中显示
	 */
	public void setRightLongLenth() {
		// Both side slots share one fixed width of 120 dp, so equal space on each side keeps the
		// title centred; at density 2.0 that is 240 px.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getDpSize(120) , LinearLayout.LayoutParams.WRAP_CONTENT);
		txtTopBack.setLayoutParams(lp);
		viewRight.setLayoutParams(lp);
	}
	

	/**
	 * 将dp值 转换成像素
	 * @param size
	 * @return
	 */
	public int getDpSize(int size) {
		// Multiplies by screen density and truncates, e.g. 10 dp at density 1.33 gives 13.3,
		// returned as 13.
		float s = size * getResources().getDisplayMetrics().density;
		return (int) s;
	}
	
	/**
	 * 标题栏右侧文字响应事件, 需要子类继承实现
	 * 
	 * @param v
	 */
	public void onRightDone(View v) {
	}
	
	/**
	 * 退出当前界面
	 * 
	 * @param view
	 */
	public void onBack(View view) {
		// The transition is set right after finish so the slide-out plays for this closing screen.
		finish();
		overridePendingTransition(R.anim.push_main_in, R.anim.push_right_out);
	}

	/**
	 * 去选择小区
	 */
	public void gotoSetlectCommunity() {
		// Falls back to a fixed city name when StringUtils.isNull reports the application's city
		// as missing, so the picker always receives a city.
		String city = ((MyApplication)getApplication()).getCityName();
		if(StringUtils.isNull(city)) {
			city = "深圳";
		}
		
		Intent intent = new Intent(this, CommunitySelectActivity.class);
		intent.putExtra("city_name", city);
		intent.putExtra("anim_type", 0);
		
		startActivity(intent);
		overridePendingTransition(R.anim.push_top_in, R.anim.push_alpha_out);
	}
}
