/*
 * Shows the user's orders in a ViewPager of order fragments, with a RadioGroup kept in step with
 * the pager. onCreate reads the requested tab and title from the Intent and builds the views and
 * both fragments. It then maps the tab number to a radio-button id stored in mCurrentType and
 * moves the pager to the matching page. Page selection checks the matching radio button, and a
 * radio check moves the pager, so both directions share mCurrentType. The adapter reports one
 * page, so only page 0 is reachable.
 */
package com.cf88.community.treasure.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gardeza.community.R;
import com.cf88.community.base.BaseFragmentActivity;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.widget.FixedSpeedScroller;

import java.lang.reflect.Field;

public class MyOrderListActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
	private MyPagerAdapter mPAdapter;
	private MOGroupBuyFragment mFgGroupBuy;
	private MODzMyGroupBuyFragment mFgDzMyGroupBuy;
	
	private final int TYPE_ORDER_GROUP_BUY = 0;
	private final int TYPE_ORDER_EDU = 1;

	/**
	 * Starts as TYPE_ORDER_GROUP_BUY, but setCurrentTypeByTab overwrites it with a radio-button
	 * view id before any comparison, so afterwards it holds ids, not the 0/1 constants.
	 */
	private int mCurrentType= TYPE_ORDER_GROUP_BUY;
	private int tabNum = 0;
	private String title = "我的订单";

	private TextView mTvTitle;
	private RadioGroup mRgNavigator;
	private RadioButton mRbGroupBuy;
	private RadioButton mRbEdu;
	private ViewPager mVpContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder_viewpager);
		
		// Must run before initViewState, which reads tabNum and title.
		getIntentData();
		
		initView();
		initViewState();
	}

	private void getIntentData() {
		Intent it = getIntent();
		if (it != null) {
			// Tab 1 selects the education button; 0 and any other value fall back to group buy.
			tabNum = it.getIntExtra("display_tab", 0);
			String tmp_title = it.getStringExtra("title");
			if (!StringUtils.isNull(tmp_title)) {
				title = tmp_title;
			}
		}
	}
	
	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.menu_title);
		mRgNavigator = (RadioGroup) findViewById(R.id.rg_ng_my_order_radiogroup);
		// While hidden, the group gets no user taps, so onCheckedChanged never sets the first
		// page; initViewState calls afterTabChanged directly instead.
		mRgNavigator.setVisibility(View.GONE);
		mRbGroupBuy = (RadioButton) findViewById(R.id.rb_ng_my_order_groupbuy);
		mRbEdu = (RadioButton) findViewById(R.id.rb_ng_my_order_education);
		
		mVpContainer = (ViewPager) findViewById(R.id.vp_my_order_viewpager);
		mPAdapter = new MyPagerAdapter(getSupportFragmentManager());
		
		mFgGroupBuy = new MOGroupBuyFragment();
		mFgDzMyGroupBuy = new MODzMyGroupBuyFragment();
	}

	private void initViewState() {
		setCurrentTypeByTab(tabNum);
		
		mTvTitle.setText(title);
		
		mRgNavigator.setOnCheckedChangeListener(this);
		mVpContainer.setAdapter(mPAdapter);
		mVpContainer.setOnPageChangeListener(mPCListener);
		//tab分组隐藏后不会触发onCheckedChanged,手动调用
		//只有团购的订单
		afterTabChanged(mCurrentType);
		
		//设置ViewPager滚动速度
		try {
			Field mScroller;
			// Swaps ViewPager's private scroller for a FixedSpeedScroller through reflection; if
			// the field is missing or not writable, the exception is printed and the default
			// scroller stays.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(mVpContainer.getContext());
			mScroller.set(mVpContainer, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both values are view ids here, so re-checking the already current button does nothing.
		if (checkedId != mCurrentType) {
			afterTabChanged(checkedId);
		}
	}
	
	private void afterTabChanged(int type) {
		switch (type) {
		case R.id.rb_ng_my_order_groupbuy:
			mCurrentType = type;
			// false jumps straight to the page with no smooth-scroll animation.
			mVpContainer.setCurrentItem(0, false);
			break;
			
		case R.id.rb_ng_my_order_education:
			mCurrentType = type;
			mVpContainer.setCurrentItem(1, false);
			break;
			
		default:
			break;
		}
	}

	/**
	 * Turns the Intent tab number into a radio-button id, e.g. 1 becomes rb_ng_my_order_education
	 * and 7 becomes rb_ng_my_order_groupbuy.
	 */
	private void setCurrentTypeByTab(int tabNum) {
		switch (tabNum) {
		case 0:
			mCurrentType = R.id.rb_ng_my_order_groupbuy;
			break;
		case 1:
			mCurrentType = R.id.rb_ng_my_order_education;
			break;
		default:
			mCurrentType = R.id.rb_ng_my_order_groupbuy;
			break;
		}
		
	}

	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fg = null;
			switch (position) {
			case 0:
				fg = mFgGroupBuy;
				break;
			case 1:
				fg = mFgDzMyGroupBuy;
				break;
			default:
				break;
			}
			return fg;
		}

		@Override
		public int getCount() {
			// With a count of 1, the pager never requests position 1, so getItem hands out
			// mFgGroupBuy alone and mFgDzMyGroupBuy is never shown.
			return 1;
		}
	}
	
	private ViewPager.OnPageChangeListener mPCListener = new ViewPager.OnPageChangeListener() {
		// Checking a button fires onCheckedChanged, which moves the pager to the page it is
		// already on, so the sync stops there.
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				mRbGroupBuy.setChecked(true);
				break;
			case 1:
				mRbEdu.setChecked(true);
				break;
			
			default:
				break;
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {

		}
	};
}
