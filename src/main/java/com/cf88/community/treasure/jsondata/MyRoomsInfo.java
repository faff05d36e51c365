/*
 * Maps the user's registered rooms, with entries under data.list.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 我的房号列表
 */
public class MyRoomsInfo extends BaseResponse implements Serializable {
	@Expose@SerializedName("data")
	public MyRoomData data;

	public MyRoomData getData() {
		return data;
	}

	public static class MyRoomData implements Serializable {
		@Expose
		public List<MyRoomListInfo> list;

		public List<MyRoomListInfo> getList() {
			return list;
		}
	}

	/**
	 * id 是物业登记的房产id（数字，认证时作为 propertyId 发送）；cid 是小区id；
	 * is_auth "1" 为已验证。作为 Serializable 放进 Intent 传给房号验证页。
	 */
	public static class MyRoomListInfo implements Serializable {
		/**
		 * Unlike the string ids beside it, this is an int, so Gson leaves it at 0 when the key is
		 * missing.
		 */
		@Expose public int id;
		/**
		 * cid is the community id as text, while id above is numeric, so the two are handled as
		 * different types.
		 */
		@Expose public String cid;
		@Expose public String name;
		@Expose public String address;
		@Expose public String room;
		@Expose public String area;
		@Expose public String is_auth;

		public int getId() {
			return id;
		}
		public String getCid() {
			return cid;
		}
		public String getName() {
			return name;
		}
		public String getAddress() {
			return address;
		}
		public String getRoom() {
			return room;
		}
		public String getArea() {
			return area;
		}
		public String getIs_auth() {
			return is_auth;
		}
	}
}
