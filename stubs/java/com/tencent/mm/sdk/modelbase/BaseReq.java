/*
 * Stand-in for the WeChat open SDK, written for this project: WeChat sign-in and sharing are not
 * rebuilt. A request sent through IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	/** Set by the caller to tag the request. */
	public String transaction;
}
