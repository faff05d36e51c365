/*
 * Extends the base response with a data object holding a list of CfPrizeRecord entries and a
 * count. The count is kept as a string and must be parsed before numeric use.
 */
package com.cf88.community.treasure.crowdfunding.response;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.treasure.crowdfunding.bean.CfPrizeRecord;

import java.util.List;

public class GetCfMyPrizeRecordRsp extends BaseResponse {

	public class CfMyPrizeRecordData {
		public List<CfPrizeRecord> list;
		public String count;
	}

	public CfMyPrizeRecordData data;
}
