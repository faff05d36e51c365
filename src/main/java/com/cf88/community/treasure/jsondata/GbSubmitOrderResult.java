/*
 * Maps an order submission reply. data extends DataBaseRes, so it carries that type's shared
 * fields alongside the order number sn.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.base.DataBaseRes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 提交订单（团购、一元购、众筹）的结果：订单号 sn（支付宝支付时用它取支付参数）和送的e币
 */
public class GbSubmitOrderResult extends BaseResponse implements Serializable {
	@Expose@SerializedName("data")
	public GbSubmitOrderData data;

	public GbSubmitOrderData getData() {
		return data;
	}

	public static class GbSubmitOrderData extends DataBaseRes implements Serializable {
		@Expose
		public String sn;

		/**
		 * Returns null when the reply has no sn key.
		 */
		public String getSn() {
			return sn;
		}
	}
}
