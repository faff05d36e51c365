package com.cf88.community.treasure.request.education;

import com.cf88.community.base.BaseRequest;

/**
 * 获取老师详细
* @ClassName: GetTeacherDetailReq 
 */
public class GetTeacherDetailReq extends BaseRequest {

	/**
	 * 老师id
	 */
	public String id;
}
