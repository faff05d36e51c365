/*
 * Gson response model for province and city codes: data holds provinces, each with a code, a name
 * and its cities, and each city also carries a count.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 所有省市区县的编码
 *
 */
public class AllCityInfo extends BaseResponse implements Serializable{
	/**
	 * None of the fields in this file has a getter or setter; Gson fills them by reflection.
	 */
	@Expose@SerializedName("data")
	private AllCityData data;
	public class AllCityData implements Serializable{
	
		@Expose@SerializedName("list")
		private List<AllCityProviceInfo> allProvices;
	
	}
	public class AllCityProviceInfo implements Serializable{

		@Expose
		private String p;

		@Expose
		private String name;

		@Expose@SerializedName("citys")
		private List<AllCityCityInfo> citys;

	}
	public class AllCityCityInfo implements Serializable{
		@Expose
		private int count;
		@Expose
		private String p;
		@Expose
		private String name;

	}
}
