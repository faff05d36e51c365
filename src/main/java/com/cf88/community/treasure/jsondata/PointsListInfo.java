/*
 * Maps the e-coin statement, whose "data" is a bare array of records.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * e币账单，data 直接是记录数组
 */
public class PointsListInfo extends BaseResponse implements Serializable {
	@Expose@SerializedName("data")
	public List<PointsListItemInfo> data;

	public List<PointsListItemInfo> getData() {
		return data;
	}

	/**
	 * action 为来源（如 "trade"、"share"、"reply"）；op_points 为变动值（整数字符串，可为负），
	 * points 为变动后的余额；updated 为秒数（字符串）
	 */
	public static class PointsListItemInfo implements Serializable {
		@Expose public String action;
		/**
		 * For example, "-20" with points "80" means the balance went from 100 to 80, since points
		 * is the value after the change.
		 */
		@Expose public String op_points;
		@Expose public String points;
		/**
		 * Multiply by 1000 to get a millisecond time.
		 */
		@Expose public String updated;

		public String getAction() {
			return action;
		}
		public String getOp_points() {
			return op_points;
		}
		public String getPoints() {
			return points;
		}
		public String getUpdated() {
			return updated;
		}
	}
}
