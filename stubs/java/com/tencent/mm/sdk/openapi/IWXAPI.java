/*
 * Stand-in for the WeChat open SDK, written for this project: WeChat sign-in and sharing are not
 * rebuilt.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** Answers at once by starting the app's wxapi.WXEntryActivity with the answer. */
	boolean sendReq(BaseReq req);

	/** Hands an answer found in the intent to handler.onResp; false when there is none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
