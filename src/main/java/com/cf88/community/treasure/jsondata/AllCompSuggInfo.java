/*
 * Maps a user's complaints and suggestions. Entries sit under data.list, and each pairs the
 * suggestion with the property's list of replies.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 我的投诉建议：每条是建议本身和物业的回复
 */
public class AllCompSuggInfo extends BaseResponse implements Serializable {
	@Expose@SerializedName("data")
	public AllCompSuggData data;

	public AllCompSuggData getData() {
		return data;
	}

	public static class AllCompSuggData implements Serializable {
		@Expose
		public List<AllCompSuggListInfo> list;

		public List<AllCompSuggListInfo> getList() {
			return list;
		}
	}

	/**
	 * suggestion and reply come from separate JSON keys, so either can be null when the reply
	 * omits it.
	 */
	public static class AllCompSuggListInfo implements Serializable {
		@Expose
		public CompSuggestionInfo suggestion;
		@Expose
		public List<CompSuggReplyInfo> reply;

		public CompSuggestionInfo getSuggestion() {
			return suggestion;
		}
		public List<CompSuggReplyInfo> getReply() {
			return reply;
		}
	}

	/**
	 * state "0" 未处理、"1" 已处理；image 为一个或多个以 "#" 连接的图片地址
	 */
	public static class CompSuggestionInfo implements Serializable {
		@Expose public String id;
		@Expose public String content;
		/**
		 * Split on "#" before use: one address yields a single part, and "a#b" yields two.
		 */
		@Expose public String image;
		@Expose public String state;
		@Expose public String created;

		public String getId() {
			return id;
		}
		public String getContent() {
			return content;
		}
		public String getImage() {
			return image;
		}
		public String getState() {
			return state;
		}
		public String getCreated() {
			return created;
		}
	}

	/**
	 * Only the reply text is mapped, and Gson ignores any other keys in a reply.
	 */
	public static class CompSuggReplyInfo implements Serializable {
		@Expose public String content;

		public String getContent() {
			return content;
		}
	}
}
