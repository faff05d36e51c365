/*
 * Hosts three swipeable tabs in a ViewPager that is kept in step with a RadioGroup, and runs a
 * Baidu location client whose fixes feed the first tab. The intent picks the starting tab and the
 * title, and onCreate reads it before the views and fragments are built and wired. mCurrentType
 * holds the checked radio button's view id and is the shared key. Radio changes move the pager,
 * swipes check the matching radio, and the title bar's right button goes to the fragment of the
 * current tab.
 */
package com.cf88.community.treasure.vaservice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.gardeza.community.R;
import com.cf88.community.base.ExBaseFragment;
import com.cf88.community.base.LocationFragmentActivity;
import com.cf88.community.treasure.pennytrade.PtCatalogueFragment;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.treasure.widget.FixedSpeedScroller;

import java.lang.reflect.Field;

public class FavorGroupBuyFragmentActivity extends LocationFragmentActivity implements RadioGroup.OnCheckedChangeListener {

	private TextView mTvTitle;

	private RadioGroup mRgNavigator;

	private RadioButton mRbDaZhong;
	private RadioButton mRbPenet;
	private RadioButton mRbFavor;

	private ViewPager mVpContainer;

	private MyPagerAdapter mPAdapter;

	private DaZhongGroupBuyFragment mFgDazhong;
	private PtCatalogueFragment mFgPt;
	private GroupBuyFragment mFgFavor;

	/**
	 * Holds a RadioButton view id, not a page index; it is 0 only until setCurrentTypeByTab runs
	 * in initViewState.
	 */
	private int mCurrentType = 0;

	private int tabNum = 0;
	private String title = "聚优惠";
	
	private boolean isDestroying = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fgbfa_layout);
		getIntentData();
		initView();
		initViewState();
	}
	
	/**
	 * display_tab defaults to 0, and the default title stays unless the extra passes
	 * StringUtils.isNull.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			tabNum = intent.getIntExtra("display_tab", 0);
			String tmp_title = intent.getStringExtra("title");
			if (!StringUtils.isNull(tmp_title)) {
				title = tmp_title;
			}
		}
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.menu_title);
		mRgNavigator = (RadioGroup) findViewById(R.id.rg_ng_favorgroupbuy_radiogroup);
		mRbDaZhong = (RadioButton) findViewById(R.id.rg_ng_favorgroupbuy_dazhong);
		mRbPenet = (RadioButton) findViewById(R.id.rg_ng_favorgroupbuy_penny);
		mRbFavor = (RadioButton) findViewById(R.id.rg_ng_favorgroupbuy_favor);
		mVpContainer = (ViewPager) findViewById(R.id.vp_vc_viewpager);
		mPAdapter = new MyPagerAdapter(getSupportFragmentManager());
		mFgDazhong = new DaZhongGroupBuyFragment();
		mFgPt = new PtCatalogueFragment();
		mFgFavor = new GroupBuyFragment();
	}

	private void initViewState() {
		setCurrentTypeByTab(tabNum);
		mTvTitle.setText(title);
		TextView rTextView = (TextView) findViewById(R.id.menu_right_btn);
		rTextView.setTextSize(14);
		rTextView.setText("我的订单");
		mRgNavigator.setOnCheckedChangeListener(this);
		// With three pages, a limit of 2 keeps every tab's fragment alive while any one of them is
		// shown.
		mVpContainer.setOffscreenPageLimit(2);
		mVpContainer.setAdapter(mPAdapter);
		mVpContainer.setOnPageChangeListener(mPCListener);
		// Runs after the adapter and page listener are attached, so setCurrentItem has pages to
		// move to and any page change it causes can check the matching radio button.
		afterTabChanged(mCurrentType);
		
		// 控制viewpager的切换速度，利用反射构造一个ViewPager中的Field，mScroller是ViewPager中的私有变量，用来控制滑动速度的，
		// 用FixedSpeedScroller构造一个自定义的mScroller给ViewPager,，来设置它的滑动速度。
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(mVpContainer.getContext());
			mScroller.set(mVpContainer, scroller);
		} catch (Exception e) {
			// If the field lookup or assignment fails, the pager keeps its own scroller and setup
			// carries on.
			e.printStackTrace();
		}
		
		// 起始定位
		initLocationInfo();
		InitLocation();
	}
	
	// 初始化定位配置
	@Override
	public void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setCoorType("gcj02");
		// A span of 0 asks for one fix per start or request rather than periodic updates, which is
		// why startLocation calls requestLocation on a client that is already started.
		int span = 0;
		/**
		 * 如果设置非0，需设置1000ms以上才有用
		 */
		option.setScanSpan(span);
		option.setIsNeedAddress(true); // 设置是否需要地址信息，默认为无地址
		
		mLocationClient.setLocOption(option);
	}

	/**
	 * Starts the client on first use; after that, each call asks the running client for a new fix.
	 */
	public void startLocation() {
		if (mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		} else {
			mLocationClient.start();
		}
	}

	@Override
	public void onRightDone(View v) {
		// Routes the title bar's right button to the fragment of the checked tab; an id that is
		// not one of the three radios does nothing.
		switch (mCurrentType) {
			case R.id.rg_ng_favorgroupbuy_dazhong:
				mFgDazhong.onRightDone(v);
				break;
			case R.id.rg_ng_favorgroupbuy_penny:
				mFgPt.onRightDone(v);
				break;
			case R.id.rg_ng_favorgroupbuy_favor:
				mFgFavor.onRightDone(v);
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Skips an id that is already current, so when onPageSelected checks a radio for the page
		// just shown, the same page is not selected again.
		if (checkedId != mCurrentType) {
			afterTabChanged(checkedId);
		}
	}

	private ViewPager.OnPageChangeListener mPCListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the radios in step with swipes; checking a button fires onCheckedChanged,
			// which then updates mCurrentType.
			switch (position) {
				case 0:
					mRbDaZhong.setChecked(true);
					break;
				case 1:
					mRbPenet.setChecked(true);
					break;
				case 2:
					mRbFavor.setChecked(true);
					break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	
	/**
	 * Maps the intent tab to a radio id; an unknown value such as 5 falls back to the first tab,
	 * so the pager opens on page 0.
	 */
	private void setCurrentTypeByTab(int tabNum) {
		switch (tabNum) {
			case 0:
				mCurrentType = R.id.rg_ng_favorgroupbuy_dazhong;
				break;
			case 1:
				mCurrentType = R.id.rg_ng_favorgroupbuy_penny;
				break;
			case 2:
				mCurrentType = R.id.rg_ng_favorgroupbuy_favor;
				break;
			default: 
				mCurrentType = R.id.rg_ng_favorgroupbuy_dazhong;
				break;
		}
	}

	/**
	 * Ids other than the three radios leave mCurrentType and the page unchanged; passing false
	 * switches pages without animation.
	 */
	private void afterTabChanged(int id) {
		switch (id) {
			case R.id.rg_ng_favorgroupbuy_dazhong:
				mCurrentType = id;
				mVpContainer.setCurrentItem(0, false);
				break;
			case R.id.rg_ng_favorgroupbuy_penny:
				mCurrentType = id;
				mVpContainer.setCurrentItem(1, false);
				break;
			case R.id.rg_ng_favorgroupbuy_favor:
				mCurrentType = id;
				mVpContainer.setCurrentItem(2, false);
				break;
		}
	}

	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			ExBaseFragment fragment = null;
			switch (position) {
				case 0:
					fragment = mFgDazhong;
					break;
				case 1:
					fragment = mFgPt;
					break;
				case 2:
					fragment = mFgFavor;
					break;

			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The base class may return a fragment already held by the FragmentManager, for
			// example after the activity is recreated, instead of calling getItem. Storing it
			// keeps the fields pointing at the fragments on screen, which onRightDone and
			// onReceiveLocation rely on.
			Object item = super.instantiateItem(container, position);
			switch (position) {
				case 0:
					mFgDazhong = (DaZhongGroupBuyFragment) item;
					break;
				case 1:
					mFgPt = (PtCatalogueFragment) item;
					break;
				case 2:
					mFgFavor = (GroupBuyFragment) item;
					break;
			}
			return item;
		}

		@Override
		public int getCount() {
			return 3;
		}
	}
	
	@Override  
    protected void onDestroy() {  
		// The flag is set before destroyLocation, so any callback that arrives during teardown
		// returns early.
		isDestroying = true;
        destroyLocation(); 
		super.onDestroy();
    }
	
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		if (isDestroying) {
			return; 
		}
		if (null != bdLocation) {
			Logger.w("cityName=" + bdLocation.getCity() + " longitude=" + bdLocation.getLongitude() + " latitude=" +bdLocation.getLatitude());
			int errorcode = bdLocation.getLocType();
			// The listed location types only show a toast with the code; every other type is
			// treated as a usable fix.
			switch (errorcode) {
				case 0:
				case 62:
				case 63:
				case 67:
				case 68:
				case 167:
					Toast.makeText(this, "无法获取位置 error =" + errorcode,
							Toast.LENGTH_LONG).show();
					break;
				default:
					// 将经度和纬度传给大众团购页面
					if (mFgDazhong != null && mFgDazhong.isResumed()) {
						mFgDazhong.setLocationInfo(bdLocation.getLongitude(), bdLocation.getLatitude());
					}
					break;
			}
		}
	}
}
