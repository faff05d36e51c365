/*
 * Holds the decoded crowdfunding list reply. It carries the base response fields plus a data
 * object with three values: the total count, the CfProductInfo entries under zc_list, and
 * current_time. Count and current_time are kept as strings, exactly as sent.
 */
package com.cf88.community.treasure.crowdfunding.bean;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CfListRes extends BaseResponse implements Serializable {

	@Expose
	@SerializedName("data")
	private CfListResData data;

	public CfListResData getData() {
		return data;
	}

	public void setData(CfListResData data) {
		this.data = data;
	}

	/**
	 * As a non-static inner class it keeps a hidden reference to its CfListRes, so Java
	 * serialization of this object writes the enclosing response too.
	 */
	public class CfListResData implements Serializable {
		@Expose
		private String count;
		@Expose
		private List<CfProductInfo> zc_list;
		@Expose
		private String current_time;

		public List<CfProductInfo> getZc_list() {
			return zc_list;
		}

		public void setZc_list(List<CfProductInfo> zc_list) {
			this.zc_list = zc_list;
		}

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public String getCurrent_time() {
			return current_time;
		}

		public void setCurrent_time(String current_time) {
			this.current_time = current_time;
		}
	}

}
