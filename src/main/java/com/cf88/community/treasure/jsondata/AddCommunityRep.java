/*
 * Maps the create-community reply. The new community's id is at data.id, and data stays null when
 * the reply has no "data" key.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 创建小区返回的数据：新小区的id
 */
public class AddCommunityRep extends BaseResponse implements Serializable {
	@Expose@SerializedName("data")
	public AddCommunityData data;

	public AddCommunityData getData() {
		return data;
	}

	public static class AddCommunityData implements Serializable {
		@Expose
		public String id;

		public String getId() {
			return id;
		}
	}
}
