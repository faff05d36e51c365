/*
 * Response for a list of schools: the JSON key "data" maps to a SchoolListData holding a count
 * string and a list of SchoolItemInfo, each reached through plain getters and setters.
 */
package com.cf88.community.treasure.jsondata.education;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SchoolListInfoResp extends BaseResponse implements Serializable {

	@Expose
	@SerializedName("data")
	private SchoolListData data;

	public SchoolListData getData() {
		return data;
	}

	public void setData(SchoolListData data) {
		this.data = data;
	}

	public class SchoolListData implements Serializable {

		/**
		 * count is a string set independently of list, and nothing here checks it against
		 * list.size().
		 */
		@Expose
		private String count;
		@Expose
		private List<SchoolItemInfo> list;

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public List<SchoolItemInfo> getList() {
			return list;
		}

		public void setList(List<SchoolItemInfo> list) {
			this.list = list;
		}
		
	}

}
