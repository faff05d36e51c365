/*
 * Stand-in for the WeChat open SDK, written for this project: WeChat sign-in is not rebuilt.
 * Sign-in request and its answer (a login code).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

	private SendAuth() {
	}

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		/** The login code the app sends to its server. */
		public String code;
	}
}
