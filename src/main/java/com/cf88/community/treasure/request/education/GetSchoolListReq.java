package com.cf88.community.treasure.request.education;

import com.cf88.community.base.BaseRequest;

/**
 * 获取教育学校列表
* @ClassName: GetSchoolListReq 
 */
public class GetSchoolListReq extends BaseRequest {
	/**
	 * 分页页码
	 */
	public int page;
	
	/**
	 * 标签ID
	 */
	public String label_id;
}
