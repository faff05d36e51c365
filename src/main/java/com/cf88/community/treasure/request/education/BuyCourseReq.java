package com.cf88.community.treasure.request.education;

import com.cf88.community.base.BaseRequest;

/**
 * 用户购买课程
* @ClassName: BuyCourseReq 
 */
public class BuyCourseReq extends BaseRequest {
	
	/**
	 * 课程ID
	 */
	public String course_id;
	/**
	 * 课程父对象ID
	 */
	public String package_id;
	/**
	 * 购买人电话
	 */
	public String tel;
	/**
	 * 购买人姓名
	 */
	public String name;
	/**
	 * 购买人bshop
	 */
	public String shop_id;
	/**
	 * 购买人学校
	 */
	public String school_id;
}
