/*
 * Public fields carry the target zid, contact name and phone, amount and message for an
 * appointment.
 */
package com.cf88.community.treasure.crowdfunding.request;

import com.cf88.community.base.BaseRequest;

/**
 * 股权或积分预约请求
 */
public class AddCfStockOrCreditAppointMentReq extends BaseRequest{
	public String zid;
	public String name;
	public String tel;
	public String money;
	public String content;
}
