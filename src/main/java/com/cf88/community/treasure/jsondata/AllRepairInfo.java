/*
 * Maps a user's repair requests, laid out like the complaint list. data.list holds entries, and
 * each has the request under the JSON key "maintain" plus a list of property replies.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 我的维修申请：每条是申请本身(maintain)和物业的回复
 */
public class AllRepairInfo extends BaseResponse implements Serializable {
	@Expose@SerializedName("data")
	public AllRepairData data;

	public AllRepairData getData() {
		return data;
	}

	public static class AllRepairData implements Serializable {
		@Expose
		public List<AllRepairListInfo> list;

		public List<AllRepairListInfo> getList() {
			return list;
		}
	}

	/**
	 * Either key may be missing, in which case Gson leaves that field null.
	 */
	public static class AllRepairListInfo implements Serializable {
		@Expose
		public RepairMaintainInfo maintain;
		@Expose
		public List<RepairReplyInfo> reply;

		public RepairMaintainInfo getMaintain() {
			return maintain;
		}
		public List<RepairReplyInfo> getReply() {
			return reply;
		}
	}

	/**
	 * state 为数字字符串；image 为一个或多个以 "#" 连接的图片地址
	 */
	public static class RepairMaintainInfo implements Serializable {
		@Expose public String id;
		@Expose public String content;
		/**
		 * Split on "#" for the separate addresses. A single address has no separator.
		 */
		@Expose public String image;
		/**
		 * state is text, so an absent key gives null, not 0. Compare the string value rather than
		 * parsing it blindly.
		 */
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
	 * Only the reply text is mapped.
	 */
	public static class RepairReplyInfo implements Serializable {
		@Expose public String content;

		public String getContent() {
			return content;
		}
	}
}
