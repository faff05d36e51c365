package com.cf88.community.treasure.request.education;

import com.cf88.community.base.BaseRequest;

/**
 * 新增课程预约
* @ClassName: AddCourseSubscribReq 
 */
public class AddCourseSubscribReq extends BaseRequest {
	/**
	 * 课程id
	 */
	public String id;
	/**
	 * 课程预约信息
	 */
	public String content;
	/**
	 * 用户名字
	 */
	public String name;
	/**
	 * 用户电话
	 */
	public String tel;
}
