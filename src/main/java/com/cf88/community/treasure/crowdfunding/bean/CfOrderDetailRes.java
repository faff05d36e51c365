/*
 * Gson target for one treasure order. data holds the item, the payment and result status codes,
 * the share count, the amounts, the prize description and the assigned numbers. The fields are
 * private with only getters. Any key the JSON omits stays null.
 */
package com.cf88.community.treasure.crowdfunding.bean;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 夺宝订单详情
 */
public class CfOrderDetailRes extends BaseResponse implements Serializable {

	@Expose
	@SerializedName("data")
	private CfOrderDetailData data;

	public CfOrderDetailData getData() {
		return data;
	}

	/**
	 * pay_status：0 未支付，1 支付订金，2 支付成功；status：0 未成功，1 成功；
	 * random 为购买份数，random_list 为分到的号码
	 */
	public static class CfOrderDetailData implements Serializable {
		@Expose
		private String id;
		@Expose
		private String item_title;
		@Expose
		private String item_pic;
		@Expose
		private String item_status;
		@Expose
		private String status;
		/**
		 * The codes are text, so compare them with "0", "1" or "2" using equals, not as ints.
		 */
		@Expose
		private String pay_status;
		/**
		 * Count kept as text; random_list has one entry per assigned number, each wrapping a
		 * single string.
		 */
		@Expose
		private String random;
		@Expose
		private String money;
		@Expose
		private String pay_money;
		@Expose
		private String prize_desc;
		@Expose
		private List<CfOrderDetailRandom> random_list;

		public String getId() {
			return id;
		}

		public String getItem_title() {
			return item_title;
		}

		public String getItem_pic() {
			return item_pic;
		}

		public String getItem_status() {
			return item_status;
		}

		public String getStatus() {
			return status;
		}

		public String getPay_status() {
			return pay_status;
		}

		public String getRandom() {
			return random;
		}

		public String getMoney() {
			return money;
		}

		public String getPay_money() {
			return pay_money;
		}

		public String getPrize_desc() {
			return prize_desc;
		}

		public List<CfOrderDetailRandom> getRandom_list() {
			return random_list;
		}
	}

	/**
	 * 一个号码
	 */
	public static class CfOrderDetailRandom implements Serializable {
		/**
		 * Same JSON name as the count field in the order data, but here it is one assigned number.
		 */
		@Expose
		private String random;

		public String getRandom() {
			return random;
		}
	}
}
