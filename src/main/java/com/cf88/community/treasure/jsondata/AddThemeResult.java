/*
 * Gson response model for adding a post: data holds a list of items, and each item carries only a
 * string id.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.base.DataBaseRes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 点击添加帖子按钮 返回的数据
 *
 */
public class AddThemeResult extends BaseResponse implements Serializable {
	@Expose@SerializedName("data")
	private AddThemeData data;
	public AddThemeData getData() {
		return data;
	}
	public void setData(AddThemeData data) {
		this.data = data;
	}
	/**
	 * Extends DataBaseRes, so it carries that base's fields alongside the list.
	 */
	public class AddThemeData extends DataBaseRes implements Serializable{
		/**
		 * Read from the JSON key theme; Gson leaves it null when the key is absent.
		 */
		@Expose@SerializedName("theme")
		private List<AddThemeItemInfo>  addThemeList;

		public List<AddThemeItemInfo> getAddThemeList() {
			return addThemeList;
		}

		public void setAddThemeList(List<AddThemeItemInfo> addThemeList) {
			this.addThemeList = addThemeList;
		}
		
	}
	public class AddThemeItemInfo implements Serializable{
		@Expose private String  id;

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		
	}
}
