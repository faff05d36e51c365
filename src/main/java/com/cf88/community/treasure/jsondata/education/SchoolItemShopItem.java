/*
 * Gson model of one teaching venue, shared by school detail and course detail. coord packs two
 * numbers into one string, so it must be split on the comma and each half parsed before use as a
 * location.
 */
package com.cf88.community.treasure.jsondata.education;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 机构的一家门店（授课地点）；coord 为 "经度,纬度"（百度坐标）
 */
public class SchoolItemShopItem implements Serializable {
	@Expose
	private String id;
	@Expose
	private String name;
	@Expose
	private String addr;
	@Expose
	private String tel;
	@Expose
	private String coord;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddr() {
		return addr;
	}

	public String getTel() {
		return tel;
	}

	public String getCoord() {
		return coord;
	}
}
