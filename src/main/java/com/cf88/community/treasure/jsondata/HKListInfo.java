/*
 * Maps the housekeeping staff list. data gives the total count and one page of staff entries.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 家政人员列表
 */
public class HKListInfo extends BaseResponse implements Serializable {
	@Expose@SerializedName("data")
	public HKListData data;

	public HKListData getData() {
		return data;
	}

	/**
	 * count 为总条数（数字字符串），按每页10条算页数
	 */
	public static class HKListData implements Serializable {
		@Expose
		public String count;
		/**
		 * Read from the JSON key "list". The getter is spelled getHKListList.
		 */
		@Expose@SerializedName("list")
		public List<HKListItemInfo> hkListList;

		public String getCount() {
			return count;
		}
		public List<HKListItemInfo> getHKListList() {
			return hkListList;
		}
	}

	/**
	 * status "0" 空闲中、"1" 工作中；evalue 为 0~5 的星级；price、result、seritem 是以 ","
	 * 分隔的多项，列表只显示第一项（price 为空或 0 显示"面议"，result 为计价单位）
	 */
	public static class HKListItemInfo implements Serializable {
		@Expose public String id;
		@Expose public String name;
		@Expose public String img;
		/**
		 * This is a text code compared as a string. It is null if the key is absent.
		 */
		@Expose public String status;
		/**
		 * For example, "80,120" shows 80 in the list, while "0" or an empty first item shows the
		 * negotiable text.
		 */
		@Expose public String price;
		@Expose public String result;
		/**
		 * The star rating arrives as text, so parse it before drawing stars. It is null when
		 * absent.
		 */
		@Expose public String evalue;
		@Expose public String seritem;
		@Expose public String content;
		@Expose public String phone;

		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public String getImg() {
			return img;
		}
		public String getStatus() {
			return status;
		}
		public String getPrice() {
			return price;
		}
		public String getResult() {
			return result;
		}
		public String getEvalue() {
			return evalue;
		}
		public String getSeritem() {
			return seritem;
		}
		public String getContent() {
			return content;
		}
		public String getPhone() {
			return phone;
		}
	}
}
