/*
 * Response that maps the JSON key "data" to a single SchoolItemInfo, read and replaced through
 * getData and setData, alongside the inherited BaseResponse fields.
 */
package com.cf88.community.treasure.jsondata.education;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SchoolDetailResp extends BaseResponse implements Serializable {

	@Expose
	@SerializedName("data")
	private SchoolItemInfo data;
	public SchoolItemInfo getData() {
		return data;
	}
	public void setData(SchoolItemInfo data) {
		this.data = data;
	}

}
