/*
 * Response whose data is a list of log entries, each with a description and a creation time as
 * text. data is null when the JSON has no data key. The fields are private with only getters, so
 * Gson is the only writer.
 */
package com.cf88.community.moneyjar.response;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 自动提现记录：data 为记录数组
 */
public class AutoWithdrawLogRes extends BaseResponse {

	@Expose
	private List<AutoWithdrawLogInfo> data;

	public List<AutoWithdrawLogInfo> getData() {
		return data;
	}

	/**
	 * 一条记录：说明 desc 与时间 created
	 */
	public static class AutoWithdrawLogInfo implements Serializable {
		@Expose
		private String desc;
		@Expose
		private String created;

		public String getDesc() {
			return desc;
		}

		public String getCreated() {
			return created;
		}
	}
}
