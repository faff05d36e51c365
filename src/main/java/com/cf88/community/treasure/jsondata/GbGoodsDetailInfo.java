/*
 * Gson response model for goods details: data holds id, cid, name, desc, packing, service and
 * imgs, and the nested class has no accessors.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 商品详情
 * 
 */
public class GbGoodsDetailInfo extends BaseResponse implements Serializable {

	@Expose
	@SerializedName("data")
	private GbGoodsDetailData data;

	public GbGoodsDetailData getData() {
		return data;
	}

	public void setData(GbGoodsDetailData data) {
		this.data = data;
	}

	public class GbGoodsDetailData implements Serializable {
		@Expose
		private String cid;
		@Expose
		private String packing;
		@Expose
		private String desc;
		@Expose
		private String id;
		/**
		 * Typed Object, so Gson fills it with whatever structure the JSON holds, such as a list, a
		 * map or a string.
		 */
		@Expose
		private Object imgs;
		@Expose
		private String service;
		@Expose
		private String name;
	}

}
