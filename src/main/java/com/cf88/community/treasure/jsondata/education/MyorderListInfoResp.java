/*
 * Gson model of one page of the user's education orders, shaped like the course list. data holds
 * the total count as a string plus this page's orders. Each order is flat text, including the
 * purchased package and a state code.
 */
package com.cf88.community.treasure.jsondata.education;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 我的教育订单列表：data 下有总数 count 和本页订单 list
 */
public class MyorderListInfoResp extends BaseResponse implements Serializable {

	@Expose
	@SerializedName("data")
	private MyorderListData data;

	public MyorderListData getData() {
		return data;
	}

	public class MyorderListData implements Serializable {
		@Expose
		private String count;
		@Expose
		private List<MyorderItemInfo> list;

		public String getCount() {
			return count;
		}

		public List<MyorderItemInfo> getList() {
			return list;
		}
	}

	/**
	 * 一个订单；state：-1 已取消，0 待支付，1 已成交
	 */
	public static class MyorderItemInfo implements Serializable {
		@Expose
		private String id;
		@Expose
		private String sn;
		@Expose
		private String name;
		@Expose
		private String created;
		/**
		 * 所购课程包
		 */
		@Expose
		@SerializedName("package")
		private String getPackage;
		/**
		 * The state codes arrive as text such as "-1", so compare them as strings or parse them
		 * before any numeric check.
		 */
		@Expose
		private String state;

		public String getSn() {
			return sn;
		}

		public String getName() {
			return name;
		}

		public String getCreated() {
			return created;
		}

		/**
		 * The getter name repeats get because the field itself is named getPackage; the JSON key
		 * is package, a Java keyword.
		 */
		public String getGetPackage() {
			return getPackage;
		}

		public String getState() {
			return state;
		}
	}
}
