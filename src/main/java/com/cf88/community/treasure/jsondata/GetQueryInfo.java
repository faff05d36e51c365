/*
 * Maps the payment-parameters reply. The only value read is data.query, which stays null if "data"
 * or "query" is missing.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 支付宝支付参数：data.query 是交给 PayTask.pay 的完整订单信息
 */
public class GetQueryInfo extends BaseResponse implements Serializable {
	@Expose@SerializedName("data")
	public GetQueryData data;

	public GetQueryData getData() {
		return data;
	}

	public static class GetQueryData implements Serializable {
		@Expose
		public String query;

		public String getQuery() {
			return query;
		}
	}
}
