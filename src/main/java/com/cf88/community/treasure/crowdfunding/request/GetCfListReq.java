/*
 * Requests the crowdfunding list by an integer op_type and a paging offset.
 */
package com.cf88.community.treasure.crowdfunding.request;

import com.cf88.community.base.BaseRequest;

public class GetCfListReq extends BaseRequest {
	
	public int op_type;
	public int offset;
}
