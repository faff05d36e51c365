package com.cf88.community.treasure.crowdfunding.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CfOrder implements Serializable {

	@Expose
	private static final long serialVersionUID = 4407383238502359242L;
	@Expose
	public String id; // 订单ID
	@Expose
	public String zid; // 众筹ID
	@Expose
	public String zsid; // 众筹规格ID
	@Expose
	public String exp_no; // 流水号
	@Expose
	public String money; // 当前价格(=订金+支付的尾款)
	@Expose
	public String voucher_money; // 使用代金劵
	@Expose
	public String pay_money; // 支付的订金, 尾款
	@Expose
	public String addr_id; // 领取地址
	@Expose
	public String created; // 创建时间
	@Expose
	public String updated; // 更新时间，包括支付尾款时间
	@Expose
	public String pay_end_time; // 最后支付尾款结束时间
	@Expose
	public String ret_time; // 支付完成时间
	@Expose
	public String pay_time; // 支付时间
	@Expose
	public String lock_time; // 库存锁定时间(秒)
	/**
	 * Status codes arrive as strings, so compare them with "0" or "1" rather than with ints.
	 */
	@Expose
	public String status; // 0：未成功，1：成功
	@Expose
	public String pay_status; // 支付状态(0未支付，1支付订金，2支付成功)
	@Expose
	public String pay_type; // 支付类型
	@Expose
	public String pay_man; // 支付人用户ID
	@Expose
	public String source_type; // 订单的来源类型
	@Expose
	public String invoice_title; // 发票抬头
	@Expose
	public String invoice_id; // 发票ID
	@Expose
	public String note; // 备注
	@Expose
	public String random;
	@Expose
	public String check_man; // 审核人
	@Expose
	public String item_status; // 当前产品状态
	@Expose
	public String item_name; // 当前产品名称
	@Expose
	public String subitem_name; // 当前产品子名称，套餐名
}
