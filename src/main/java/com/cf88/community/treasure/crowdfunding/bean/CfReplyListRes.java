/*
 * Wraps a reply list response: base response fields plus a data object holding a count string and
 * a list of ThemeDetailInfo.ThemeDetailReplyInfo entries. The reply items reuse the type from the
 * theme detail data.
 */
package com.cf88.community.treasure.crowdfunding.bean;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.treasure.jsondata.ThemeDetailInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CfReplyListRes extends BaseResponse implements Serializable {

	@Expose
	@SerializedName("data")
	private CfReplyListResData data;

	public CfReplyListResData getData() {
		return data;
	}

	public void setData(CfReplyListResData data) {
		this.data = data;
	}

	/**
	 * Being a non-static inner class, an instance exists only tied to a CfReplyListRes, and
	 * serializing it also writes that outer object.
	 */
	public class CfReplyListResData implements Serializable {
		@Expose
		private String count;
		@Expose
		private List<ThemeDetailInfo.ThemeDetailReplyInfo> list;

		public List<ThemeDetailInfo.ThemeDetailReplyInfo> getList() {
			return list;
		}
		public void setList(List<ThemeDetailInfo.ThemeDetailReplyInfo> list) {
			this.list = list;
		}
		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}

	}

}
