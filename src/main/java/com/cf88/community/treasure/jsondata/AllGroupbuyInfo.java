/*
 * Maps the group-buy and one-yuan goods list. data carries the total count and one page of items.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 团购/一元购商品列表
 */
public class AllGroupbuyInfo extends BaseResponse implements Serializable {
	@Expose@SerializedName("data")
	public AllGroupbuyData data;

	public AllGroupbuyData getData() {
		return data;
	}

	/**
	 * count 为总条数（数字字符串），按每页10条算页数
	 */
	public static class AllGroupbuyData implements Serializable {
		/**
		 * The count is a string, so parse it before doing arithmetic. For example, "23" at 10 per
		 * page gives 3 pages.
		 */
		@Expose
		public String count;
		/**
		 * Filled from the JSON key "list". Keep the annotation if the field is renamed.
		 */
		@Expose@SerializedName("list")
		public List<AllGroupbuyItemInfo> allGroupbuyList;

		public String getCount() {
			return count;
		}
		public List<AllGroupbuyItemInfo> getAllGroupbuyList() {
			return allGroupbuyList;
		}
	}

	/**
	 * 价格、库存、数量都是数字字符串；date_start/date_end 为 "yyyy-MM-dd HH:mm:ss" 这样的时间文字
	 */
	public static class AllGroupbuyItemInfo implements Serializable {
		@Expose public String id;
		@Expose public String sid;
		@Expose public String name;
		@Expose public String goods_img;
		/**
		 * Prices arrive as text, so parse them before comparing or formatting.
		 */
		@Expose public String price_now;
		@Expose public String price_ago;
		@Expose public String min_unit;
		@Expose public String inventory;
		@Expose public String num_yet;
		@Expose public String num_max;
		/**
		 * In this fixed-width format, with the largest unit first, string order matches time order
		 * as long as both values follow it.
		 */
		@Expose public String date_start;
		@Expose public String date_end;
		/** 只展示不可购买（详情页隐藏购买栏） */
		@Expose public boolean justDisplay;

		public String getId() {
			return id;
		}
		public String getSid() {
			return sid;
		}
		public String getName() {
			return name;
		}
		public String getGoods_img() {
			return goods_img;
		}
		public String getPrice_now() {
			return price_now;
		}
		public String getPrice_ago() {
			return price_ago;
		}
		public String getMin_unit() {
			return min_unit;
		}
		public String getInventory() {
			return inventory;
		}
		public String getNum_yet() {
			return num_yet;
		}
		public String getNum_max() {
			return num_max;
		}
		public String getDate_start() {
			return date_start;
		}
		public String getDate_end() {
			return date_end;
		}
		/**
		 * This is false when the JSON has no justDisplay key, because Gson leaves the primitive at
		 * its default.
		 */
		public boolean isJustDisplay() {
			return justDisplay;
		}
	}
}
