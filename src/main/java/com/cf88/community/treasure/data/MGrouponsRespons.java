/*
 * Maps a groupon list response onto BaseResponse: data carries a count and a list of MGroupons
 * records, with every field kept as a raw String.
 */
package com.cf88.community.treasure.data;

import com.cf88.community.base.BaseResponse;

import java.util.List;

public class MGrouponsRespons extends BaseResponse {

	public MGrouponsData data;

	public class MGrouponsData {
		public String count;
		public List<MGroupons> list;
	}

	public class MGroupons {
		public String city, cid, date_end, date_start, goods_id, goods_img, goods_name, id, min_unit, name, num_max, num_min, num_yet, price_ago, price_now, sid, sort, state, type, inventory, is_hdfk;
	}

}
