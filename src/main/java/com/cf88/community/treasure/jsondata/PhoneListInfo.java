/*
 * Maps the convenience phone directory, whose data.list is a JSON array of arrays.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 便民电话：data.list 是若干组，每组是一个电话数组（每组显示为一段）
 */
public class PhoneListInfo extends BaseResponse implements Serializable {
	@Expose@SerializedName("data")
	public PhoneListData data;

	public PhoneListData getData() {
		return data;
	}

	public static class PhoneListData implements Serializable {
		/**
		 * The lists are nested. For example, [[a,b],[c]] yields two groups, the first with two
		 * entries, and an inner empty array gives an empty group.
		 */
		@Expose
		public List<List<PhoneItemInfo>> list;

		public List<List<PhoneItemInfo>> getList() {
			return list;
		}
	}

	public static class PhoneItemInfo implements Serializable {
		@Expose public String title;
		@Expose public String phone;

		public String getTitle() {
			return title;
		}
		public String getPhone() {
			return phone;
		}
	}
}
