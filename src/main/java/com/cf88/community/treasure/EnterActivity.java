/*
 * Entry screen that copies the saved community and login data from shared preferences into the
 * application object, then picks the next screen. When credentials are present it first requests
 * the user center data and then the points login, both answered through handleMsg. Each path ends
 * in goFinish, which posts a delayed message to enterHandler, and that handler opens either the
 * main screen or city selection and closes this one. intData must set hasCommunity before goFinish
 * reads it, and onDestroy drops any navigation still pending.
 */
package com.cf88.community.treasure;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gardeza.community.R;
import com.cf88.community.base.DataBaseRes;
import com.cf88.community.treasure.jsondata.PointsLoginResult;
import com.cf88.community.treasure.user.CitySelectActivity;
import com.cf88.community.treasure.util.Logger;
import com.cf88.community.treasure.util.StringUtils;
import com.cf88.community.user.response.UcenterResp;

public class EnterActivity extends BaseActivity {
	/**
	 * GO_SELECT_COM and GO_MAIN are only posted to enterHandler; GET_USER_INFO and POINTS_LOGIN
	 * are request codes given to mDataBusiness, and their results come back through handleMsg.
	 */
	final int GO_SELECT_COM = 1;
	final int GO_MAIN = 2;
	final int GET_USER_INFO = 4;//获取用户信息
	final int POINTS_LOGIN = 5;
	
	/**
	 * Carries out the delayed navigation posted by goFinish; both cases call finish() so that Back
	 * does not return to this entry screen.
	 */
	Handler enterHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_SELECT_COM:
				Intent intent = new Intent(EnterActivity.this,
						CitySelectActivity.class);
				// Passes this activity's simple class name under the key "formRac" so the opened
				// screen can see which screen launched it.
				intent.putExtra("formRac", EnterActivity.this.getClass().getSimpleName());
				startActivity(intent);
				finish();
				break;
			
			case GO_MAIN:
				gotoActivity(EnterActivity.this, MainActivity.class);
				finish();
				break;
			}
		};
	};
	
	public EnterActivity() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter);
		intData();
	}

	@Override
	protected void onDestroy() {
		// Removes pending delayed navigation, so closing the activity during the 1500 ms wait does
		// not start the next screen afterwards.
		enterHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initView() {
	}
	
	@Override
	public void handleMsg(Message msg) {
		switch (msg.what) {
		case GET_USER_INFO:
			// A null result or a failed result marks the application as logged out, but the chain
			// still continues to the points request below.
			if(msg.obj != null){
				UcenterResp result = (UcenterResp)msg.obj;
				if(result.isSuccess()){
					application.userInfoData = result.data;
				} else {
					Logger.d(result.getMsg());
					//token失效
					application.setLogin(false);
				}
			} else {
				//token失效
				application.setLogin(false);
			}
			// Sent on every branch, so the points login runs even when the saved token was
			// rejected; its answer arrives as POINTS_LOGIN.
			mDataBusiness.doPointsLogin(handler, POINTS_LOGIN);
			break;
		case POINTS_LOGIN:
			PointsLoginResult result = (PointsLoginResult) msg.obj;
			if (result != null && result.isSuccess()) {
				DataBaseRes baseRes = result.getData();
				// The points string is parsed only when it is non-empty: "5" shows a toast with
				// +5, while "0" shows nothing.
				if (!StringUtils.isNull(baseRes.getPoints())) {
					int points = Integer.parseInt(baseRes.getPoints());
					if (points > 0) {
						showToast("每日登录，e币+" + points);
					}
				}

			} else if (result != null) {
				showToast(result.getMsg());
			}
			// Reached for success, failure and a null result alike, so navigation always follows
			// the points step.
			goFinish(1500);
			break;
		}
	}
	
	/**
	 * Written by intData before any goFinish call, and read there to choose between the main
	 * screen and city selection.
	 */
	boolean hasCommunity = false;
	
	private void intData() {
		//从默认区中取小区相关信息
		String commnity_id = sharedPrefUtil.getCommunityId();
		String commnity_name = sharedPrefUtil.getCommunityName();
		String commnity_type = sharedPrefUtil.getCommunityType();
		
		if(StringUtils.isNull(commnity_id)){
			hasCommunity = false;
		}else{
			if(StringUtils.isNull(commnity_type)){
				// When an id exists but no type was saved, the type defaults to "1".
				commnity_type = "1";
			}
			
			application.setCommunityId(commnity_id);
			application.setCommunityName(commnity_name);
			application.setCommunityType(commnity_type);
			hasCommunity = true;
		}
		
		//从默认区检查是否获取过用户token
		boolean ifLogin = sharedPrefUtil.getLogin();
		String token_key = sharedPrefUtil.getUserTokenKey();
		String token_secret = sharedPrefUtil.getUserTokenSecret();
		
		// If any credential is missing, no requests are made and navigation follows in 1500 ms;
		// otherwise it waits for the handleMsg chain.
		if (ifLogin == false || StringUtils.isNull(token_key) || StringUtils.isNull(token_secret)) {
			goFinish(1500);
		} else {
			// 设置id,token等信息
			String uid = sharedPrefUtil.getUserId();
			String name = sharedPrefUtil.getUserName();
			application.setUid(uid);
			application.setUserName(name);

			application.setAuthTokenKey(token_key);
			application.setAuthTokenSecret(token_secret);

			application.setLogin(true);
			mDataBusiness.getUserCenter(handler, GET_USER_INFO);
		}
		
		Logger.d("EnterActivity-commnity_id=" + commnity_id);
	}

	private void goFinish(int time) {
		// Keeps a finishing activity from posting another navigation message.
		if (isFinishing()) {
			return;
		}
		if(hasCommunity) {//有小区id信息
			String cityName = sharedPrefUtil.getCityName();
			if(StringUtils.isNull(cityName)){
				// Fallback city name used when none has been saved.
				cityName = "深圳";
			}
			application.setCityName(cityName);
			enterHandler.sendEmptyMessageDelayed(GO_MAIN, time);
		}else{//没有小区id信息需要设置
				enterHandler.sendEmptyMessageDelayed(GO_SELECT_COM, time);
		}
	}
}
