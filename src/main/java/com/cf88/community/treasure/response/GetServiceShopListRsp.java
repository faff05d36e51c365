/*
 * Response model whose data is a flat list of service shops with no count wrapper. Each shop
 * carries address, x and y coordinates as strings, shop id, id, tel and title.
 */
package com.cf88.community.treasure.response;

import com.cf88.community.base.BaseResponse;

import java.util.List;

public class GetServiceShopListRsp extends BaseResponse{

	public List<GetServiceShopItem> data;
	
	public class GetServiceShopItem{
		
		public String address;
		public String coordinate_x;
		public String coordinate_y;
		public String shopId;
		public String tel;
		public String id;
		public String title;
	}
}
