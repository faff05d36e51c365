/*
 * Asks for the participants of one zid, starting from the given offset.
 */
package com.cf88.community.treasure.crowdfunding.request;

import com.cf88.community.base.BaseRequest;

public class CfStockOrCreditParticipantReq extends BaseRequest{
	public String zid;
	public int offset; 
}
