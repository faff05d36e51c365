/*
 * Gson-filled user profile with public fields. Flags such as verify_type stay text, so "2" is
 * compared as a string. has_set_transpwd is false when the JSON omits it.
 */
package com.cf88.community.moneyjar.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 用户的基本资料（ucenter 的 user_info，getInfo 的 info）
 */
public class UserInfo implements Serializable {

	@Expose
	public String uid;
	@Expose
	public String nickname;
	@Expose
	public String email;
	@Expose
	public String tel;
	/**
	 * 头像地址
	 */
	@Expose
	public String image;
	/**
	 * 真实姓名
	 */
	@Expose
	public String realname;
	/**
	 * 身份证号
	 */
	@Expose
	public String certify_no;
	/**
	 * 实名认证状态，"2" 为已认证
	 */
	@Expose
	public String verify_type;
	/**
	 * 已绑定的房间，空为未绑定
	 */
	@Expose
	public String bindRooms;
	/**
	 * 是否设置过交易密码
	 */
	@Expose
	public boolean has_set_transpwd;

	public String getVerify_type() {
		return verify_type;
	}

	public String getBindRooms() {
		return bindRooms;
	}

	public String getRealname() {
		return realname;
	}

	public String getTel() {
		return tel;
	}
}
