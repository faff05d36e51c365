/*
 * Stand-in for the WeChat open SDK, written for this project: WeChat sign-in and sharing are not
 * rebuilt. Receives what IWXAPI.handleIntent reads from an Intent.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
