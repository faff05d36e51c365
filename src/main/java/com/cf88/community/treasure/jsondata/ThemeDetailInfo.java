/*
 * Gson model of a neighbourhood post detail response. The envelope inherited from BaseResponse
 * wraps data, and data holds the post under theme and its replies under the JSON key list. When
 * Gson is built to honour @Expose, only annotated fields are read, so a new field needs the
 * annotation. Every type is Serializable, so a parsed result can go through Java serialization,
 * for example as an Intent extra. All values stay as the strings the server sent.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 邻里帖子详情：帖子本身和回复列表；帖子已删除时 errorCode 为 "-1003"
 */
public class ThemeDetailInfo extends BaseResponse implements Serializable {
	/**
	 * Gson leaves this null when the JSON has no data key, so check it before calling
	 * getData().getTheme().
	 */
	@Expose@SerializedName("data")
	public ThemeDetailData data;

	public ThemeDetailData getData() {
		return data;
	}

	/**
	 * Either field stays null if its key is absent, and an empty reply array gives an empty list
	 * rather than null.
	 */
	public static class ThemeDetailData implements Serializable {
		@Expose
		public ThemeDetailThemeInfo theme;
		@Expose@SerializedName("list")
		public List<ThemeDetailReplyInfo> themeDetailReplyList;

		public ThemeDetailThemeInfo getTheme() {
			return theme;
		}
		public List<ThemeDetailReplyInfo> getThemeDetailReplyList() {
			return themeDetailReplyList;
		}
	}

	/**
	 * member_id 为发帖人的uid；created 为秒数（字符串）；imgurl 为一个或多个以 "#" 连接的
	 * 图片地址；is_like "0" 未赞，"1" 已赞
	 */
	public static class ThemeDetailThemeInfo implements Serializable {
		@Expose public String id;
		@Expose public String member_id;
		@Expose public String content;
		@Expose public String imgurl;
		@Expose public String userImage;
		@Expose public String city;
		@Expose public String created;
		@Expose public String reply;
		@Expose public String like_times;
		@Expose public String share_times;
		@Expose public String is_like;

		public String getId() {
			return id;
		}
		public String getMember_id() {
			return member_id;
		}
		public String getContent() {
			return content;
		}
		public String getImgurl() {
			return imgurl;
		}
		public String getUserImage() {
			return userImage;
		}
		public String getCity() {
			return city;
		}
		public String getCreated() {
			return created;
		}
		public String getReply() {
			return reply;
		}
		public String getLike_times() {
			return like_times;
		}
		/**
		 * Only like_times and is_like have setters, so the like count and like state can be
		 * changed in place after parsing. Both are strings, so incrementing means parsing to an
		 * integer and formatting it back.
		 */
		public void setLike_times(String like_times) {
			this.like_times = like_times;
		}
		public String getShare_times() {
			return share_times;
		}
		public String getIs_like() {
			return is_like;
		}
		public void setIs_like(String is_like) {
			this.is_like = is_like;
		}
	}

	/**
	 * source 为客户端类型（"0" iPhone、"1" Android……，空按 Android）；created 为秒数（字符串）
	 */
	public static class ThemeDetailReplyInfo implements Serializable {
		/**
		 * Reply rows carry a nickname and avatar instead of the member id used for the post
		 * author.
		 */
		@Expose public String userImg;
		@Expose public String nickName;
		@Expose public String content;
		@Expose public String created;
		@Expose public String source;

		public String getUserImg() {
			return userImg;
		}
		public String getNickName() {
			return nickName;
		}
		public String getContent() {
			return content;
		}
		public String getCreated() {
			return created;
		}
		public String getSource() {
			return source;
		}
	}
}
