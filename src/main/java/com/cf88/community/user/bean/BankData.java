/*
 * Gson maps an object's list field into this bank list.
 */
package com.cf88.community.user.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Response 返回的所有数据
 */
public class BankData {

	@Expose public List<Bank> list;	//可用的银行列表

}
