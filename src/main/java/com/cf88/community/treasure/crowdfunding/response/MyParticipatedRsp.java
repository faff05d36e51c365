/*
 * Extends the base response with a data object listing CfOrder entries plus a count string. Every
 * order field arrives as a string, so readers must parse amounts and statuses.
 */
package com.cf88.community.treasure.crowdfunding.response;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.treasure.crowdfunding.bean.CfOrder;

import java.io.Serializable;
import java.util.List;

public class MyParticipatedRsp extends BaseResponse {

	private static final long serialVersionUID = 1629450197671792085L;
	
	public class MyParticipatedData implements Serializable {
		public List<CfOrder> list;
		public String count;
	}

	public MyParticipatedData data;
}
