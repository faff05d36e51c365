/*
 * Sends the order amount, as a string, when asking for usable vouchers.
 */
package com.cf88.community.treasure.crowdfunding.request;

import com.cf88.community.base.BaseRequest;

/**
 * 获取可用代金券 请求
 *
 */
public class GetUseVoucherReq extends BaseRequest {
	public String money; //订单额面值
	
}
