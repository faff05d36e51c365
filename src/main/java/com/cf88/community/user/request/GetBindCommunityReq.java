/*
 * Request naming, by its cid, the community to bind.
 */
package com.cf88.community.user.request;

import com.cf88.community.base.BaseRequest;

public class GetBindCommunityReq extends BaseRequest {

	//绑定小区
	public int cid;
}
