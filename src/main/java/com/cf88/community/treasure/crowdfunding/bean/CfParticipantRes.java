/*
 * Wraps a participant list reply: base response fields plus a data object, reached through
 * getData(), holding a count string and a list of CfParticipantInfo entries.
 */
package com.cf88.community.treasure.crowdfunding.bean;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CfParticipantRes extends BaseResponse implements Serializable {

	@Expose
	@SerializedName("data")
	private CfParticipantData data;

	public CfParticipantData getData() {
		return data;
	}

	public void setData(CfParticipantData data) {
		this.data = data;
	}

	public class CfParticipantData implements Serializable {
		/**
		 * Kept as text as sent and set separately from the list, so the count and the list size
		 * can differ.
		 */
		@Expose
		private String count;
		@Expose
		private List<CfParticipantInfo> list;

		public List<CfParticipantInfo> getList() {
			return list;
		}
		public void setList(List<CfParticipantInfo> list) {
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
