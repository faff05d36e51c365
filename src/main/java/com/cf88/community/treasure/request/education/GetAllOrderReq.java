/*
 * Request that adds only a page number to the BaseRequest fields.
 */
package com.cf88.community.treasure.request.education;

import com.cf88.community.base.BaseRequest;

public class GetAllOrderReq extends BaseRequest{

	/**
	 * 页码
	 */
	public int page;
}
