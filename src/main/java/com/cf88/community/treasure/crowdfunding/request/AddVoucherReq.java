/*
 * Sends a single voucher code on top of the base request fields.
 */
package com.cf88.community.treasure.crowdfunding.request;

import com.cf88.community.base.BaseRequest;

public class AddVoucherReq extends BaseRequest{
	public String code;
}
