/*
 * Base for the education list screens: it supplies the filter popup with its dimming shadow and
 * the pull-to-refresh and load-more paging. onCreate builds the filter component from the
 * "summary" extra. Each subclass layout must contain education_shadow and edu_father_window.
 * Subclasses override getData(int) to fetch one page and searchType to handle the chosen filter.
 */
package com.cf88.community.treasure.vaservice.education;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.treasure.BaseActivity;
import com.cf88.community.treasure.jsondata.education.AllSummaryInfoResp;
import com.cf88.community.treasure.widget.EduTypeScreenComponent;
import com.cf88.community.treasure.widget.XListView;

import java.util.List;

/**
 * 集成关于教育资源的一些公共组件
 */
public class XlistBaseActivity extends BaseActivity implements ScreenInterface,XListView.IXListViewListener{
	//遮罩
	public View shadowView;
	//screen弹窗
	public PopupWindow screenWindow;
	public EduTypeScreenComponent screenComponent;
	public List<AllSummaryInfoResp.SummaryItemInfo> summary;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unchecked cast of the "summary" extra; when the extra is absent this is null and is
		// passed on as is.
		summary = (List<AllSummaryInfoResp.SummaryItemInfo>) getIntent().getSerializableExtra("summary");
		screenComponent = new EduTypeScreenComponent(this, this, summary);
		screenWindow = screenComponent.getPopupWindow();
	}
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Looked up each time a layout is set, so showShadow and disScreen use the current
		// layout's shadow view.
		shadowView = findViewById(R.id.education_shadow);
	}
	@Override
	public void showScreen() {
		// Skipped when the popup is already showing, so the shadow animation is not restarted.
		if(!screenWindow.isShowing()){
			showShadow();
			screenWindow.showAtLocation(
					(View) findViewById(R.id.edu_father_window),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * 显示遮罩
	 */
	public void showShadow() {
		shadowView.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.shadow_in);
		shadowView.startAnimation(animation);
	}
	@Override
	public void disScreen() {
		// Only plays the fade-out animation; the shadow's visibility is not changed here.
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.shadow_out);
		shadowView.startAnimation(animation);
	}
	@Override
	public void onRefresh() {
		// Turns off the data layer's show flag before loading, as onLoadMore also does.
		mDataBusiness.setIfShow(false);
		refreshData();
	}
	/**
	 * 刷新数据
	 */
	public void refreshData() {
		// Resets the paging counters before fetching page 1.
		currentPage = 1;
		size = 0;
		page = 0;
		getData(currentPage);
	}
	/**
	 * 得到数据
	 */
	public void getData(int page){
		
	}
	@Override
	public void onLoadMore() {
		// Fetches only while currentPage is not beyond page; for example, currentPage 3 with page
		// 2 fetches nothing.
		if (currentPage <= page) {
			mDataBusiness.setIfShow(false);
			getData(currentPage);
		}
	}
	@Override
	public void searchType(String summaryId) {
		
	}	
	
	/**
	 * 创建教育类标签
	 * @param text
	 */
	public TextView getLabelView(String text){
		TextView textView = new TextView(this);
		textView.setText(text);
		textView.setTextSize(17f);
		textView.setTextColor(Color.WHITE);
		// Padding and margins are given in dp and converted by getDpSize, so labels keep their
		// size across screen densities.
		textView.setPadding(getDpSize(5), getDpSize(2), getDpSize(5), getDpSize(2));
		textView.setBackgroundColor(getResources().getColor(R.color.edu_label_text_bg));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(getDpSize(8), 0, 0, 0);
		textView.setLayoutParams(params);
		return textView;
	}
}
