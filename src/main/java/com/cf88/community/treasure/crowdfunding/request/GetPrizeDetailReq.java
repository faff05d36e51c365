/*
 * Carries only the id of the prize whose details are fetched.
 */
package com.cf88.community.treasure.crowdfunding.request;

import com.cf88.community.base.BaseRequest;

/**
 * 中奖详情
 *
 */
public class GetPrizeDetailReq extends BaseRequest {
	public String id;
}
