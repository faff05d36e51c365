/*
 * Maps the e-coin balance reply. data uses the shared DataBaseRes type, so the balance is read
 * from that object rather than from a field declared here.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.base.DataBaseRes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 我的e币：data.points 为余额（可带小数的数字字符串）
 */
public class AllPointsInfo extends BaseResponse implements Serializable {
	@Expose@SerializedName("data")
	public DataBaseRes data;

	public DataBaseRes getData() {
		return data;
	}
}
