/*
 * Identifies the order whose details are wanted by its id alone.
 */
package com.cf88.community.treasure.crowdfunding.request;

import com.cf88.community.base.BaseRequest;

public class GetCfOrderDetailReq extends BaseRequest{
	public String id;
}
