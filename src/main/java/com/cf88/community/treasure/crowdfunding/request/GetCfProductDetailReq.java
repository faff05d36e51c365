/*
 * Names the product whose detail is requested through its id string.
 */
package com.cf88.community.treasure.crowdfunding.request;

import com.cf88.community.base.BaseRequest;

public class GetCfProductDetailReq extends BaseRequest{
	
	public String id;
}
