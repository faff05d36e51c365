/*
 * Request for one course's detail by id, plus a coordinate string, extending BaseRequest.
 */
package com.cf88.community.treasure.request.education;

import com.cf88.community.base.BaseRequest;

/**
 * 获取课程内容详细
* @ClassName: GetCourseDetailReq 
 */
public class GetCourseDetailReq extends BaseRequest {
	/**
	 * 课程详细ID
	 */
	public String id;
	public String coord;
}
