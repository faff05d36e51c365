/*
 * Request adding a numeric group and a type string to the inherited base request fields.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseRequest;

public class LightAppInfoReq extends BaseRequest {

	public int group;

	public String type;
}
