/*
 * Response that maps the JSON key "data" to a single CourseItemInfo, read and replaced through
 * getData and setData, alongside the inherited BaseResponse fields.
 */
package com.cf88.community.treasure.jsondata.education;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseDetailResp extends BaseResponse implements Serializable {

	@Expose
	@SerializedName("data")
	private CourseItemInfo data;

	public CourseItemInfo getData() {
		return data;
	}

	public void setData(CourseItemInfo data) {
		this.data = data;
	}
	
}
