/*
 * Gson target for the prize draw detail. data carries the draw inputs as text, the winning
 * numbers, and the winners with nickname, avatar and winning number. The fields are private with
 * only getters, so Gson is their only writer. Any part the JSON omits stays null, including both
 * lists.
 */
package com.cf88.community.treasure.crowdfunding.bean;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 开奖详情：双色球期号 random_date、开奖公式的四个值、中奖号码 prize_numbers 与中奖用户 users
 */
public class CfGetPrizeDetailRes extends BaseResponse implements Serializable {

	/**
	 * The annotation names the same JSON key as the field, so it only makes the mapping explicit.
	 */
	@Expose
	@SerializedName("data")
	private CfGetPrizeDetailData data;

	public CfGetPrizeDetailData getData() {
		return data;
	}

	public static class CfGetPrizeDetailData implements Serializable {
		@Expose
		private String random_date;
		/**
		 * These draw values stay text and must be parsed before any arithmetic.
		 */
		@Expose
		private String item_random;
		@Expose
		private String item_total_money;
		@Expose
		private String random_sum;
		@Expose
		private String prize_sum;
		@Expose
		private String item_desc;
		/**
		 * Each number is kept as a string, not parsed.
		 */
		@Expose
		private List<String> prize_numbers;
		@Expose
		private List<CfGetPrizeDetailUser> users;

		public String getRandom_date() {
			return random_date;
		}

		public String getItem_random() {
			return item_random;
		}

		public String getItem_total_money() {
			return item_total_money;
		}

		public String getRandom_sum() {
			return random_sum;
		}

		public String getPrize_sum() {
			return prize_sum;
		}

		public String getItem_desc() {
			return item_desc;
		}

		public List<String> getPrize_numbers() {
			return prize_numbers;
		}

		public List<CfGetPrizeDetailUser> getUsers() {
			return users;
		}
	}

	/**
	 * 一位中奖用户
	 */
	public static class CfGetPrizeDetailUser implements Serializable {
		/**
		 * Unknown keys in a winner object are ignored by Gson; missing ones leave the field null.
		 */
		@Expose
		private String nickName;
		@Expose
		private String image;
		@Expose
		private String win_number;

		public String getNickName() {
			return nickName;
		}

		public String getImage() {
			return image;
		}

		public String getWin_number() {
			return win_number;
		}
	}
}
