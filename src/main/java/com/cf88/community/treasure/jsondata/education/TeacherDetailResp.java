/*
 * Response that maps the JSON key "data" to a single TeacherItemInfo, read and replaced through
 * getData and setData, alongside the inherited BaseResponse fields.
 */
package com.cf88.community.treasure.jsondata.education;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TeacherDetailResp extends BaseResponse implements Serializable {

	@Expose
	@SerializedName("data")
	private TeacherItemInfo data;


	public TeacherItemInfo getData() {
		return data;
	}

	public void setData(TeacherItemInfo data) {
		this.data = data;
	}

}
