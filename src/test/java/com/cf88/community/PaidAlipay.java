package com.cf88.community;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test code only: makes the Alipay stand-in answer paid, for the tests of the app's paid path.
 * Use with {@code @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk.app")}.
 */
@Implements(PayTask.class)
public class PaidAlipay {

	@Implementation
	protected String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={9000};memo={};result={" + orderInfo + "}";
	}
}
