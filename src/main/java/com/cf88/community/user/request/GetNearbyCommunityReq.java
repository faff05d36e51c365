/*
 * Request for nearby communities, with coordinates sent as strings and an integer offset.
 */
package com.cf88.community.user.request;

import com.cf88.community.base.BaseRequest;

public class GetNearbyCommunityReq extends BaseRequest {
	
	public String longitude;//经度
	public String laitude;//纬度
	public int offset;
}
