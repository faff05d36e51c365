/*
 * Gson response model for a profile change; data is a DataBaseRes subtype that adds no fields of
 * its own.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.base.DataBaseRes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 修改资料返回的结果 用户资料
 */
public class InfoChangeResult extends BaseResponse implements Serializable{
	/**
	 * Read from the JSON key data; only the fields declared by DataBaseRes get filled.
	 */
	@Expose@SerializedName("data")
	private InfoChangeData data;
	public class InfoChangeData extends DataBaseRes implements Serializable{

	}
	public InfoChangeData getData() {
		return data;
	}
	public void setData(InfoChangeData data) {
		this.data = data;
	}

	
}
