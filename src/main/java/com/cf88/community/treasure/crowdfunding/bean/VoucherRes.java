/*
 * Gson target for a voucher list: data holds a total count as text and the vouchers in this
 * response. The fields are private with only getters, and missing keys stay null, including list
 * when the server sends none.
 */
package com.cf88.community.treasure.crowdfunding.bean;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券（代金券、团购券、理财券）列表：data 下有总数 count 和 list
 */
public class VoucherRes extends BaseResponse implements Serializable {

	@Expose
	@SerializedName("data")
	private VoucherData data;

	public VoucherData getData() {
		return data;
	}

	public static class VoucherData implements Serializable {
		@Expose
		private String count;
		@Expose
		private List<VoucherItemInfo> list;

		public String getCount() {
			return count;
		}

		public List<VoucherItemInfo> getList() {
			return list;
		}
	}

	/**
	 * 一张券；price 为面值，min_price 为最低消费，end_time 为到期时间；
	 * status：代金券、理财券 "1"/"3" 未使用，团购券 "4" 未使用、"2" 已使用
	 */
	public static class VoucherItemInfo implements Serializable {
		@Expose
		private String id;
		@Expose
		private String number;
		@Expose
		private String name;
		@Expose
		private String price;
		@Expose
		private String min_price;
		/**
		 * Kept as the text the server sends; comparing it with a date means parsing it first.
		 */
		@Expose
		private String end_time;
		@Expose
		private String status;

		public String getId() {
			return id;
		}

		public String getNumber() {
			return number;
		}

		public String getName() {
			return name;
		}

		public String getPrice() {
			return price;
		}

		public String getMin_price() {
			return min_price;
		}

		public String getEnd_time() {
			return end_time;
		}

		public String getStatus() {
			return status;
		}
	}
}
