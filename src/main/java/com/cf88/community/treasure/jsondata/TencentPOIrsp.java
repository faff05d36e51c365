package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Result of a point-of-interest search: a status and message, a count and a list of
 * TencentPOIrspData entries, each carrying nested LocationData coordinates.
 */
public class TencentPOIrsp extends BaseResponse {
	/**
	 * Latitude and longitude are strings, so callers must parse them before any numeric use.
	 */
	public static class LocationData implements Serializable
	{
		public String lat;
		public String lng;
	}
	public static class TencentPOIrspData implements Serializable {
		public String id;
		public String title;
		public String address;
		public String category;
		public String sid;
		public LocationData location;
		public String type;
		/**
		 * Both _distance and distance exist, and Gson fills each only from its own matching JSON
		 * key.
		 */
		public String _distance;
        public String tel;
        public String distance;
        public String img;
        public String isFromeNearByshopItem;
        public String name;
	}

	public String message;
	public String status;
	public List<TencentPOIrspData> data;
	public String count;
}
