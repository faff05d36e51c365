/*
 * Maps a room search. Each element of data is a room label string, and data is null when the key
 * is missing.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 房号搜索结果，data 直接是房号字符串数组
 */
public class SearchRoomResult extends BaseResponse implements Serializable {
	@Expose@SerializedName("data")
	public List<String> data;

	public List<String> getData() {
		return data;
	}
}
