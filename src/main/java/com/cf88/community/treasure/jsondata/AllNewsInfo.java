/*
 * Maps the news, notice and advert lists, whose entries sit under data.list.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯/公告/广告列表
 */
public class AllNewsInfo extends BaseResponse implements Serializable {
	@Expose@SerializedName("data")
	public AllNewsData data;

	public AllNewsData getData() {
		return data;
	}

	public static class AllNewsData implements Serializable {
		/**
		 * Mapped from the JSON key "list" into allNewsList. Renaming the field does not affect
		 * parsing.
		 */
		@Expose@SerializedName("list")
		public List<AllNewsItemInfo> allNewsList;

		public List<AllNewsItemInfo> getAllNewsList() {
			return allNewsList;
		}
	}

	/**
	 * created 为秒数（字符串）；btn_type 为数字字符串，可为空（详情页不显示按钮）
	 */
	public static class AllNewsItemInfo implements Serializable {
		/**
		 * Every field is a String, including counts and times, so a missing key yields null rather
		 * than zero.
		 */
		@Expose public String id;
		@Expose public String title;
		@Expose public String desc;
		@Expose public String img_big;
		/**
		 * Multiply by 1000 after parsing to get milliseconds. For example, "60" becomes 60000 ms.
		 */
		@Expose public String created;
		@Expose public String num_views;
		@Expose public String btn_type;
		@Expose public String btn_name;

		public String getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}
		public String getDesc() {
			return desc;
		}
		public String getImg_big() {
			return img_big;
		}
		public String getCreated() {
			return created;
		}
		public String getNum_views() {
			return num_views;
		}
		public String getBtn_type() {
			return btn_type;
		}
		public String getBtn_name() {
			return btn_name;
		}
	}
}
