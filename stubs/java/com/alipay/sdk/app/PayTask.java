/*
 * Stand-in for the Alipay SDK, written for this project: billing is not rebuilt. No money moves:
 * pay answers that the payment was cancelled (resultStatus 6001), so the app takes its
 * payment-failed path. Nothing in the app changes that.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

	/**
	 * For tests only: when true, pay answers paid (resultStatus 9000). Default false (unpaid); the
	 * app never sets it.
	 */
	public static volatile boolean answerPaidForTests = false;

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
		if (answerPaidForTests) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
