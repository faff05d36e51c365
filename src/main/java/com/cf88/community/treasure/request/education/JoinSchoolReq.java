package com.cf88.community.treasure.request.education;

import com.cf88.community.base.BaseRequest;

/**
 * 添加学校
* @ClassName: JoinSchoolReq 
 */
public class JoinSchoolReq extends BaseRequest {

	/**
	 * 老师id
	 */
	public String id;
	/**
	 * 老师学校信息
	 */
	public String content;
	/**
	 * 老师学校申请人电话
	 */
	public String tel;
	/**
	 * 老师学校申请人姓名
	 */
	public String name;
}
