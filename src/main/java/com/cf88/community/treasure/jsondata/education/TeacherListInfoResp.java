/*
 * Response for a list of teachers: the JSON key "data" maps to a TeacherListData holding a count
 * string and a list of TeacherItemInfo, each reached through plain getters and setters.
 */
package com.cf88.community.treasure.jsondata.education;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TeacherListInfoResp extends BaseResponse implements Serializable {

	@Expose
	@SerializedName("data")
	private TeacherListData data;

	public TeacherListData getData() {
		return data;
	}

	public void setData(TeacherListData data) {
		this.data = data;
	}



	public class TeacherListData implements Serializable {

		/**
		 * count is a string set independently of list, and nothing here checks it against
		 * list.size().
		 */
		@Expose
		private String count;
		@Expose
		private List<TeacherItemInfo> list;

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public List<TeacherItemInfo> getList() {
			return list;
		}

		public void setList(List<TeacherItemInfo> list) {
			this.list = list;
		}



	}
}
