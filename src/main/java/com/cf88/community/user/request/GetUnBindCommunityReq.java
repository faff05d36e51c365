/*
 * Request naming, by its cid, the community to unbind.
 */
package com.cf88.community.user.request;

import com.cf88.community.base.BaseRequest;

public class GetUnBindCommunityReq extends BaseRequest{

	public int cid;
}
