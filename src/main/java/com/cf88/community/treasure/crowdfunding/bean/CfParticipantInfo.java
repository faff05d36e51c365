/*
 * One crowdfunding participant as Gson reads it. All six fields are private text with only
 * getters, and any the JSON omits is null, so a view must pick between the name/money pair and the
 * nickName/pay_money pair.
 */
package com.cf88.community.treasure.crowdfunding.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 众筹的一个参与者；股权、债权项目显示 name 与 money，其它项目显示 nickName 与 pay_money
 */
public class CfParticipantInfo implements Serializable {

	@Expose
	private String name;
	@Expose
	private String nickName;
	@Expose
	private String userImage;
	@Expose
	private String created;
	@Expose
	private String money;
	@Expose
	private String pay_money;

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getCreated() {
		return created;
	}

	public String getMoney() {
		return money;
	}

	public String getPay_money() {
		return pay_money;
	}
}
