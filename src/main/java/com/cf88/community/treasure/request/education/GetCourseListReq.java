package com.cf88.community.treasure.request.education;

import com.cf88.community.base.BaseRequest;

/**
 * 获取课程列表
* @ClassName: GetCourseListReq 
 */
public class GetCourseListReq extends BaseRequest {

	/**
	 * 分页页码
	 */
	public int page;
	
	/**
	 * 城市
	 */
	public String city;
	/**
	 * 标签ID
	 */
	public String label_id;
	/**
	 * 老师ID
	 */
	public String teacher_id;
	
	/**
	 * 学校id
	 */
	public String school_id;
	
}
