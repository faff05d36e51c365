/*
 * Response holding one auto-withdraw setting as text: id, bank icon and name, card number, amount
 * and day. The fields are private with only getters, so only Gson sets them, and data is null when
 * the JSON omits it.
 */
package com.cf88.community.moneyjar.response;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 自动提现设置：提现到的银行卡、每次金额与每月提现日
 */
public class GetAutoWithdrawDetailRes extends BaseResponse {

	@Expose
	private GetAutoWithdrawDetailData data;

	public GetAutoWithdrawDetailData getData() {
		return data;
	}

	public static class GetAutoWithdrawDetailData implements Serializable {
		@Expose
		private String id;
		@Expose
		private String bank_icon;
		@Expose
		private String bank_name;
		@Expose
		private String card_number;
		/**
		 * The amount stays text, so it must be parsed before any arithmetic.
		 */
		@Expose
		private String money;
		@Expose
		private String date;

		public String getId() {
			return id;
		}

		public String getBank_icon() {
			return bank_icon;
		}

		public String getBank_name() {
			return bank_name;
		}

		public String getCard_number() {
			return card_number;
		}

		public String getMoney() {
			return money;
		}

		public String getDate() {
			return date;
		}
	}
}
