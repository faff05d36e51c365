/*
 * Response for sharing points: Gson maps the JSON key "data" onto a SharePointsData, which callers
 * read and replace through getData and setData, alongside the inherited BaseResponse fields.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.base.DataBaseRes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SharePointsResult extends BaseResponse implements Serializable {

	@Expose
	@SerializedName("data")
	private SharePointsData data;

	public SharePointsData getData() {
		return data;
	}

	public void setData(SharePointsData data) {
		this.data = data;
	}

	/**
	 * Declares no fields of its own, so its content is exactly what DataBaseRes declares.
	 */
	public class SharePointsData extends DataBaseRes implements Serializable {
	}
}
