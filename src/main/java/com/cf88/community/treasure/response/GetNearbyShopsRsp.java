/*
 * Response model for a nearby-shop lookup: data wraps a count, kept here as a string, and a list
 * of shop items. Each item carries address, distance, image, ids, tel, name and title, all as
 * strings.
 */
package com.cf88.community.treasure.response;

import com.cf88.community.base.BaseResponse;

import java.util.List;

public class GetNearbyShopsRsp extends BaseResponse{
	
	public GetNearbyShopsData data;
	
	public class GetNearbyShopsData{
		public String count;
		public List<NearbyShopsItem> list;
	}
	
	public class NearbyShopsItem{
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
