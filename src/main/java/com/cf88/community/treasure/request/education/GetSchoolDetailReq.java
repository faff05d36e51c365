package com.cf88.community.treasure.request.education;

import com.cf88.community.base.BaseRequest;

/**
 * 获取学校详细
* @ClassName: GetSchoolDetailReq 
 */
public class GetSchoolDetailReq extends BaseRequest {
	/**
	 * 学校id
	 */
	public String id;
	/**
	 * 学校坐标
	 */
	public String coord;
}
