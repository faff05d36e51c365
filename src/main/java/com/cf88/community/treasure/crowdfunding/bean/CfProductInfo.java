/*
 * One crowdfunding project as Gson reads it. The fields are public, so any code can write them
 * directly, and setStatus is the only setter. Times, amounts and the participant count are text;
 * for example, stime, etime and current_time need Long.parseLong before they can be compared.
 */
package com.cf88.community.treasure.crowdfunding.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 众筹项目；stime、etime 与服务器的 current_time 同为秒数文本，
 * total_amount 为目标金额，total_money 为已筹金额，pay 为参与人数
 */
public class CfProductInfo implements Serializable {

	@Expose
	public String id;
	@Expose
	public String item_name;
	@Expose
	public String pic;
	@Expose
	public String desc;
	@Expose
	public String status;
	@Expose
	public String stime; // 开始时间
	@Expose
	public String etime; // 结束时间
	@Expose
	public String total_amount; // 目标金额
	@Expose
	public String total_money; // 已筹金额
	@Expose
	public String pay; // 参与人数
	@Expose
	public String item_sponsor; // 发起人
	/**
	 * Has no getter, like item_sponsor and item_sponsor_desc, so it is read through the field
	 * itself.
	 */
	@Expose
	public String item_sponsor_pic;
	@Expose
	public String item_sponsor_desc; // 关于发起人

	public String getId() {
		return id;
	}

	public String getItem_name() {
		return item_name;
	}

	public String getPic() {
		return pic;
	}

	public String getDesc() {
		return desc;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStime() {
		return stime;
	}

	public String getEtime() {
		return etime;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public String getTotal_money() {
		return total_money;
	}

	public String getPay() {
		return pay;
	}
}
