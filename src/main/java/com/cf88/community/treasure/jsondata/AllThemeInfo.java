/*
 * Gson response model for the post list: data holds a count, kept as a string, and the posts read
 * from the key list.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 帖子列表返回的数据
 *
 */
public class AllThemeInfo extends BaseResponse implements Serializable {
	@Expose@SerializedName("data")
	private AllThemeData data;
	public AllThemeData getData() {
		return data;
	}
	public void setData(AllThemeData data) {
		this.data = data;
	}
	public class AllThemeData implements Serializable{
		@Expose
		private String count;
		/**
		 * Declared as LinkedList, so Gson builds a LinkedList when parsing, and the setter accepts
		 * only that type.
		 */
		@Expose@SerializedName("list")
		private LinkedList<AllThemeItemInfo>  allThemeList;
		public String getCount() {
			return count;
		}
		public void setCount(String count) {
			this.count = count;
		}
		public LinkedList<AllThemeItemInfo> getAllThemeList() {
			return allThemeList;
		}
		public void setAllThemeList(LinkedList<AllThemeItemInfo> allThemeList) {
			this.allThemeList = allThemeList;
		}
		
	}
	
}
