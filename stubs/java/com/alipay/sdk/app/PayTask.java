/*
 * Stand-in for the Alipay SDK, written for this project: billing is not rebuilt. No money moves:
 * pay answers that the payment was cancelled (resultStatus 6001), so the app takes its
 * payment-failed path, always.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** Returns resultStatus={...};memo={...};result={...}. */
	public String pay(String orderInfo) {
		return pay(orderInfo, true);
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		Log.d("PayTaskStub", "pay from " + activity.getClass().getSimpleName());
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
