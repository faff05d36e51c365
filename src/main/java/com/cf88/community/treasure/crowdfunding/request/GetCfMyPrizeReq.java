/*
 * Pages the prize records with an offset and a count.
 */
package com.cf88.community.treasure.crowdfunding.request;

import com.cf88.community.base.BaseRequest;

public class GetCfMyPrizeReq extends BaseRequest {
	public int offset;
	public int count;
}
