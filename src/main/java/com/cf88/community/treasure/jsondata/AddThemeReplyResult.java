/*
 * Gson response model whose data field holds a DataBaseRes subtype, which wraps one reply item
 * carrying only a string id.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.base.DataBaseRes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddThemeReplyResult extends BaseResponse implements Serializable {
	@Expose@SerializedName("data")
	private AddThemeReplyData data;
	public AddThemeReplyData getData() {
		return data;
	}
	public void setData(AddThemeReplyData data) {
		this.data = data;
	}
	public class AddThemeReplyData  extends DataBaseRes implements Serializable{
		AddThemeReplyItemInfo  ThemeReply;

		public AddThemeReplyItemInfo getThemeReply() {
			return ThemeReply;
		}

		public void setThemeReply(AddThemeReplyItemInfo themeReply) {
			ThemeReply = themeReply;
		}
		
	}
	public class AddThemeReplyItemInfo implements Serializable{
		@Expose private String  id;

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		
	}
}
