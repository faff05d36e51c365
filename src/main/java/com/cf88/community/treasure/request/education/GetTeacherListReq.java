package com.cf88.community.treasure.request.education;

import com.cf88.community.base.BaseRequest;

/**
 * 获取老师列表
* @ClassName: GetTeacherListReq 
 */
public class GetTeacherListReq extends BaseRequest {

	/**
	 * 分页页码
	 */
	public int page;
	
	/**
	 * 标签ID
	 */
	public String label_id;
	/**
	 * 学校ID
	 */
	public String school_id;
}
