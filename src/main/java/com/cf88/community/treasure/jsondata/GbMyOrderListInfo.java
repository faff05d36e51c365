/*
 * Maps the user's group-buy orders. data holds the total count and one page of orders, and each
 * order carries goods, amount, payment and delivery details.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 我的团购订单
 */
public class GbMyOrderListInfo extends BaseResponse implements Serializable {
	@Expose@SerializedName("data")
	public GbMyOrderListData data;

	public GbMyOrderListData getData() {
		return data;
	}

	/**
	 * count 为订单总数（数字字符串），按每页10条算页数
	 */
	public static class GbMyOrderListData implements Serializable {
		@Expose
		public String count;
		@Expose
		public List<MyOrderListItemInfo> list;

		public String getCount() {
			return count;
		}
		public List<MyOrderListItemInfo> getList() {
			return list;
		}
	}

	/**
	 * state "-1" 已取消、"0" 未付款、"1" 已付款；type "0" 实物（可看订单详情）、"1" 团购券；
	 * info_state 可为空，"2"/"3" 时不显示操作按钮；payment_type "1" 货到付款、"2" 余额支付。
	 * 作为 Serializable 放进 Intent 传给订单详情页。
	 */
	public static class MyOrderListItemInfo implements Serializable {
		@Expose public String id;
		@Expose public String order_sn;
		@Expose public String created;
		@Expose public String info_name;
		@Expose public String goods_name;
		@Expose public String goods_img;
		@Expose public String buy_num;
		/**
		 * The amount arrives as text, so parse it before summing or comparing.
		 */
		@Expose public String buy_amount;
		/**
		 * state, type, info_state and payment_type are all strings, so compare them with equals
		 * against the quoted codes.
		 */
		@Expose public String state;
		@Expose public String type;
		/**
		 * This may be null or empty, so check it before comparing with "2" or "3".
		 */
		@Expose public String info_state;
		@Expose public String payment_type;
		/**
		 * The delivery contact is stored with the order itself.
		 */
		@Expose public String user_info_name;
		@Expose public String user_info_addr;
		@Expose public String user_info_phone;

		public String getId() {
			return id;
		}
		public String getOrder_sn() {
			return order_sn;
		}
		public String getCreated() {
			return created;
		}
		public String getInfo_name() {
			return info_name;
		}
		public String getGoods_name() {
			return goods_name;
		}
		public String getGoods_img() {
			return goods_img;
		}
		public String getBuy_num() {
			return buy_num;
		}
		public String getBuy_amount() {
			return buy_amount;
		}
		public String getState() {
			return state;
		}
		public String getType() {
			return type;
		}
		public String getInfo_state() {
			return info_state;
		}
		public String getPayment_type() {
			return payment_type;
		}
		public String getUser_info_name() {
			return user_info_name;
		}
		public String getUser_info_addr() {
			return user_info_addr;
		}
		public String getUser_info_phone() {
			return user_info_phone;
		}
	}
}
