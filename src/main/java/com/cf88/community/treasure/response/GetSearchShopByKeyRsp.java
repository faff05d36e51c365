/*
 * Response model for a keyword shop search. Its items have the same string fields as
 * GetNearbyShopsRsp's items, but count here is an int rather than a string, so the two cannot
 * share one data class.
 */
package com.cf88.community.treasure.response;

import com.cf88.community.base.BaseResponse;

import java.util.List;

public class GetSearchShopByKeyRsp extends BaseResponse {

	public GetSearchShopByKeyData data;
	
	public class GetSearchShopByKeyData{
	   public int count;
	   public List<GetSearchShopByKeyItem> list;
	}
	
	public class GetSearchShopByKeyItem{
		
		public String address;
		public String distance;
		public String id;
		public String img;
		public String name;
		public String shopId;
		public String sid;
        public String tel;
        public String title;
		
	}
}
