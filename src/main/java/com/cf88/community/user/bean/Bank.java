/*
 * One bank card record mapped by Gson into public fields. Limits such as maxtrade and maxday are
 * kept as strings and need parsing before any arithmetic.
 */
package com.cf88.community.user.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 银行类
 */
public class Bank implements Serializable {

	@Expose private static final long serialVersionUID = -502986685368706645L;
	@Expose public int id;	//id
	@Expose public int auth;	//银行卡验证状态
	@Expose public String bank_name;	//银行名字
	@Expose public String icon;
	@Expose public String bank_code;	//银行编码
	@Expose public String card_number;	//银行卡号
	@Expose public String bank_type;	//银行卡类型
	@Expose public String maxtrade;	
	@Expose public String maxday;
	@Expose public String pic;	//银行处理图标
	@Expose public boolean is_yilian_support;	//银行卡是否支持易联

}
