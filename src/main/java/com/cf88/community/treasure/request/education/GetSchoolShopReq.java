package com.cf88.community.treasure.request.education;

import com.cf88.community.base.BaseRequest;

/**
 * 教育频道附近商家
* @ClassName: GetSchoolShopReq 
 */
public class GetSchoolShopReq extends BaseRequest {
	/**
	 * 学校id
	 */
	public String id;
	/**
	 * 用户当前坐标
	 */
	public String coord;
	/**
	 * 分页页码
	 */
	public int page;
}
