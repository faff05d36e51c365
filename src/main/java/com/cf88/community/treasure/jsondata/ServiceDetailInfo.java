/*
 * Response that maps the JSON key "data" to a single ServiceItemInfo, read and replaced through
 * getData and setData, alongside the inherited BaseResponse fields.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceDetailInfo extends BaseResponse implements Serializable {

	@Expose
	@SerializedName("data")
	private ServiceItemInfo data;

	public ServiceItemInfo getData() {
		return data;
	}

	public void setData(ServiceItemInfo data) {
		this.data = data;
	}

}
