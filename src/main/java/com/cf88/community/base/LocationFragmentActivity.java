/*
 * Activity base that owns one location client. initLocationInfo must run before InitLocation,
 * which configures the client, and the subclass then starts it. Results arrive in
 * onReceiveLocation. destroyLocation releases the client, so any later use needs initLocationInfo
 * again.
 */
package com.cf88.community.base;

import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 带定位的FragmentActivity：initLocationInfo创建定位客户端并监听，InitLocation设置定位参数
 * (子类可重写)，之后mLocationClient.start()开始定位，结果到onReceiveLocation。退出时调用
 * destroyLocation。也是子类的点击监听。
 */
public class LocationFragmentActivity extends ExBaseFragmentActivity implements BDLocationListener, View.OnClickListener {

	public LocationClient mLocationClient;

	/** 初始化locationClient */
	public void initLocationInfo() {
		// Built on the application context, so the client does not keep this activity alive.
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(this);
	}

	/**
	 * 设置定位参数，须先initLocationInfo。默认高精度、gcj02坐标、只定位一次、需要地址。
	 */
	public void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("gcj02");
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		// If initLocationInfo has not run, mLocationClient is still null and this line throws
		// NullPointerException.
		mLocationClient.setLocOption(option);
	}

	/** 停止定位并置空mLocationClient，再次调用不做事 */
	public void destroyLocation() {
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(this);
			mLocationClient.stop();
			mLocationClient = null;
		}
	}

	/**
	 * Empty by default; a subclass that starts the client overrides it to read the result.
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
	}

	@Override
	public void onClick(View v) {
	}
}
