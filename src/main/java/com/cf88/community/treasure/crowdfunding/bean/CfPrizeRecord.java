/*
 * Carries one prize-draw record as public strings. It has the identifiers oid, zsid and userid,
 * the money amounts, an address id, and draw fields such as random and prize_random. It also has
 * the product and package names.
 */
package com.cf88.community.treasure.crowdfunding.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CfPrizeRecord implements Serializable {

	private static final long serialVersionUID = 7175195233135872709L;
	@Expose
	public String id;
	@Expose
	public String oid;
	@Expose
	public String zsid;
	@Expose
	public String userid;
	@Expose
	public String money;
	@Expose
	public String pay_money;
	@Expose
	public String voucher_money;
	@Expose
	public String addr_id;
	@Expose
	public String ktime;
	@Expose
	public String updated;
	@Expose
	public String status; // -1:未中奖, 0:中奖，1-10 参与奖
	@Expose
	public String random;
	@Expose
	public String note;
	@Expose
	public String prize_random;
	@Expose
	public String item_name; // 当前产品名称
	@Expose
	public String subitem_name; // 当前产品子名称，套餐名

}
