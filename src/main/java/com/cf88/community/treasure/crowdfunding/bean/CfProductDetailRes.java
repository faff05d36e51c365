/*
 * Gson target for the crowdfunding detail page. data bundles the project as a CfProductInfo, its
 * reward packages, a type code, a display status, the server clock, the comment thread id and the
 * reply count. All values are text: ppid is compared as "3" or "4", and current_time is compared
 * with the item's stime and etime after parsing all three. Missing keys leave nulls, including
 * subItems.
 */
package com.cf88.community.treasure.crowdfunding.bean;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 众筹详情：项目 item、套餐 subItems、ppid（项目类型，3 股权 4 债权）、
 * item_status（显示状态 1-7）、服务器时间 current_time、评论帖 theme 与评论数 replyCount
 */
public class CfProductDetailRes extends BaseResponse implements Serializable {

	@Expose
	@SerializedName("data")
	private CfProductDetailData data;

	public CfProductDetailData getData() {
		return data;
	}

	public static class CfProductDetailData implements Serializable {
		@Expose
		private String ppid;
		@Expose
		private String item_status;
		@Expose
		private String current_time;
		@Expose
		private String replyCount;
		/**
		 * Same type as the project elsewhere, so its public fields are filled the same way.
		 */
		@Expose
		private CfProductInfo item;
		@Expose
		private List<CfProductDetailSubItem> subItems;
		@Expose
		private CfProductDetailTheme theme;

		public String getPpid() {
			return ppid;
		}

		public String getItem_status() {
			return item_status;
		}

		public String getCurrent_time() {
			return current_time;
		}

		public String getReplyCount() {
			return replyCount;
		}

		public CfProductInfo getItem() {
			return item;
		}

		public List<CfProductDetailSubItem> getSubItems() {
			return subItems;
		}

		public CfProductDetailTheme getTheme() {
			return theme;
		}
	}

	/**
	 * 项目的一个套餐（回报）；zid 为所属项目，money 为每份金额
	 */
	public static class CfProductDetailSubItem implements Serializable {
		@Expose
		private String id;
		/**
		 * Ties the package back to the project id.
		 */
		@Expose
		private String zid;
		@Expose
		private String title;
		@Expose
		private String desc;
		/**
		 * An amount in text; parse it before multiplying by a share count.
		 */
		@Expose
		private String money;

		public String getId() {
			return id;
		}

		public String getZid() {
			return zid;
		}

		public String getTitle() {
			return title;
		}

		public String getDesc() {
			return desc;
		}

		public String getMoney() {
			return money;
		}
	}

	/**
	 * 项目的评论帖
	 */
	public static class CfProductDetailTheme implements Serializable {
		/**
		 * Only the thread id is parsed; Gson ignores the other keys in theme.
		 */
		@Expose
		private String id;

		public String getId() {
			return id;
		}
	}
}
