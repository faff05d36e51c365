/*
 * Maps the neighbourhood activity list, whose "data" is a bare JSON array rather than an object
 * wrapping a list.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 邻里活动列表，data 直接是活动数组
 */
public class AllActivitiesInfo extends BaseResponse implements Serializable {
	/**
	 * Because this is declared as a List, Gson cannot parse a reply whose "data" is an object. A
	 * missing key leaves the field null.
	 */
	@Expose@SerializedName("data")
	public List<ActivitiesItemInfo> data;

	public List<ActivitiesItemInfo> getData() {
		return data;
	}

	/**
	 * status "1" 为显示；position 为插入帖子列表的位置（数字字符串）；act_type "1" 为进入活动
	 */
	public static class ActivitiesItemInfo implements Serializable {
		@Expose public String title;
		@Expose public String pic;
		@Expose public String status;
		@Expose public String position;
		@Expose public String act_type;

		public String getTitle() {
			return title;
		}
		public String getPic() {
			return pic;
		}
		public String getStatus() {
			return status;
		}
		public String getPosition() {
			return position;
		}
		public String getAct_type() {
			return act_type;
		}
	}
}
