/*
 * Paged review query with id, type, page number, page size and a sort string, extending
 * BaseRequest.
 */
package com.cf88.community.treasure.request.education;

import com.cf88.community.base.BaseRequest;

public class GetAllReviewReq extends BaseRequest {

	
	public String id;
	public String type;
	public int page;
	public int limit;
	/**
	 * 排序
	 */
	public String sort;
}
