/*
 * Maps the group-buy delivery address list. Entries under data.list are placed in
 * groupbuyUserList.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 团购收货地址列表
 */
public class GroupbuyUserDetail extends BaseResponse implements Serializable {
	@Expose@SerializedName("data")
	public GroupbuyUserData data;

	public GroupbuyUserData getData() {
		return data;
	}

	public static class GroupbuyUserData implements Serializable {
		/**
		 * Read from the JSON key "list", so the field can be renamed as long as the annotation
		 * stays.
		 */
		@Expose@SerializedName("list")
		public List<GroupbuyUserItemInfo> groupbuyUserList;

		public List<GroupbuyUserItemInfo> getGroupbuyUserList() {
			return groupbuyUserList;
		}
	}

	/**
	 * 选中的地址作为 Serializable 放进 Intent 返回给下单页
	 */
	public static class GroupbuyUserItemInfo implements Serializable {
		/**
		 * id identifies the address. name, phone and addr are free text, and each is left null
		 * when absent.
		 */
		@Expose public String id;
		@Expose public String name;
		@Expose public String phone;
		@Expose public String addr;

		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public String getPhone() {
			return phone;
		}
		public String getAddr() {
			return addr;
		}
	}
}
