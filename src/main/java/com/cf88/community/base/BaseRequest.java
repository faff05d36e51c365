/*
 * Serializable request base carrying a target URL and the application's community id, read when
 * the request object is built.
 */
package com.cf88.community.base;

import com.cf88.community.treasure.MyApplication;

import java.io.Serializable;

public class BaseRequest implements Serializable {
	public String requestUrl;
	public String community_id = MyApplication.getInstance().communityId;
}
