/*
 * Response whose data wraps a list of community entries, each holding string ids, name, address,
 * city and province.
 */
package com.cf88.community.user.response;

import com.cf88.community.base.BaseResponse;

import java.util.List;

public class GetLastCommunityResp extends BaseResponse{
	
	public GetLastCommunityData data;
	
	public class GetLastCommunityData{
		
		public List<CommunityData> list;
		
	}
	
	/**
	 * This nested CommunityData is distinct from the bean CommunityData in
	 * com.cf88.community.user.bean.
	 */
	public class CommunityData{
		public String id;
		public String cid;//小区id
		public String name;//小区名称
		public String address;//小区地址
		public String city;//城市
		public String province;//省份
	}

}
