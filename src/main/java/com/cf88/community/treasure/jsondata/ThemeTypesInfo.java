/*
 * Gson model for the neighbourhood topic types: the inherited envelope carries data directly as a
 * JSON array of id and title pairs.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 邻里话题类型，data 直接是类型数组
 */
public class ThemeTypesInfo extends BaseResponse implements Serializable {
	@Expose@SerializedName("data")
	public List<ThemeTypeInfo> data;

	public List<ThemeTypeInfo> getData() {
		return data;
	}

	/**
	 * Each entry is an id with its title, both kept as strings.
	 */
	public static class ThemeTypeInfo implements Serializable {
		@Expose public String id;
		@Expose public String title;

		public String getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}
	}
}
