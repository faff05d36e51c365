/*
 * Carries a review request whose id is read according to the type field, plus content and act, on
 * top of BaseRequest.
 */
package com.cf88.community.treasure.request.education;

import com.cf88.community.base.BaseRequest;

public class AddReviewReq extends BaseRequest {

	/**
	 * id值（根据请求类型决定）
	 */
	public String id;
	/**
	 * 请求类型
	 */
	public String type;
	/**
	 * 评论内容
	 */
	public String content;
	/**
	 * 请求方式
	 */
	public String act;
	
}
