/*
 * Request holding a real name and a certificate number; RoomBindReq extends it.
 */
package com.cf88.community.user.request;

import com.cf88.community.base.BaseRequest;

public class AuthorizeReq extends BaseRequest {

	public String realname;
	public String certify_no;//证件号

}
