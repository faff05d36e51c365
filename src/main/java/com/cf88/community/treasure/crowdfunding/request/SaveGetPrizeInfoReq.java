/*
 * Holds, as public strings, the receiver's address, name, phone and postcode, a random_id, the
 * real name and certificate number, and a free comment.
 */
package com.cf88.community.treasure.crowdfunding.request;

import com.cf88.community.base.BaseRequest;

/**
 * 中奖后保存收货人信息 请求
 *
 */
public class SaveGetPrizeInfoReq extends BaseRequest {
	private static final long serialVersionUID = -6360761873948893159L;
	public String receiver_address;
	public String receiver_name;
	public String receiver_tel;
	public String random_id;
	public String realName;
	public String certifyNo;
	public String postcode;
	public String comment;
	
}
