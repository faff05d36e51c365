/*
 * Requests user-center data through DataBusiness and handles the reply on mHandler. Successful
 * data is stored in the application singleton, and every non-null response goes to an optional
 * callback.
 */
package com.cf88.community.treasure.util;

import android.os.Handler;
import android.os.Message;

import com.cf88.community.core.DataBusiness;
import com.cf88.community.treasure.MyApplication;
import com.cf88.community.user.response.UcenterResp;

public class UcenterUtil {

	private final int UCENTER = 3;
	private UcenterCallback callback;
	
	/**
	 * Bound to the thread that creates this object. A reply tagged 3 with a null obj is dropped
	 * without a callback.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case UCENTER:
				if (msg.obj != null) {
					UcenterResp result = (UcenterResp) msg.obj;
					if (result.isSuccess()) {
						MyApplication.getInstance().setUserInfoData(
								result.data);
					} else {
						cn.cf88.android.Logger
								.d(result.getMsg());
					}
					if(callback != null){
						callback.ucenterResp(result);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	public void refreshUcenter(DataBusiness dataBusiness){
		dataBusiness.getUserCenter(mHandler, UCENTER);
	}
	
	/**
	 * The callback stays stored, so a later call without one still notifies it.
	 */
	public void refreshUcenter(DataBusiness dataBusiness, UcenterCallback callback){
		this.callback = callback;
		dataBusiness.getUserCenter(mHandler, UCENTER);
	}
	
	public interface UcenterCallback{
		void ucenterResp(UcenterResp result);
	}
	
}
