/*
 * Response for a points login: Gson maps the JSON key "data" onto a PointsLoginData, which callers
 * read and replace through getData and setData, alongside the inherited BaseResponse fields.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.base.DataBaseRes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PointsLoginResult extends BaseResponse implements Serializable {

	@Expose
	@SerializedName("data")
	private PointsLoginData data;

	public PointsLoginData getData() {
		return data;
	}

	public void setData(PointsLoginData data) {
		this.data = data;
	}

	/**
	 * Declares no fields of its own, so its content is exactly what DataBaseRes declares.
	 */
	public class PointsLoginData extends DataBaseRes implements Serializable {
	}
}
