/*
 * The reply's data decodes as a list whose entries each carry just an id string.
 */
package com.cf88.community.treasure.crowdfunding.response;

import com.cf88.community.base.BaseResponse;

import java.util.List;

public class AddCfStockOrCreditAppointMentRsp extends BaseResponse {
	public class AddCfStockOrCreditAppointMentData {
		public String id;
	}
	
	public List<AddCfStockOrCreditAppointMentData> data;
}
