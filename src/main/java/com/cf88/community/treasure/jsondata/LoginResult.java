/*
 * Maps the reply of every login route. data extends DataBaseRes and adds the user's info and the
 * token pair under the keys "info" and "token".
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.base.DataBaseRes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 登录（账号、QQ、微信、合作方账号）的结果：用户信息、令牌和送的e币
 */
public class LoginResult extends BaseResponse implements Serializable {
	@Expose@SerializedName("data")
	public LoginResultData data;

	public LoginResultData getData() {
		return data;
	}

	/**
	 * Because this extends DataBaseRes, the shared fields of that type are read from the same data
	 * object as info and token.
	 */
	public static class LoginResultData extends DataBaseRes implements Serializable {
		@Expose
		public LoginInfo info;
		@Expose
		public LoginToken token;

		public LoginInfo getInfo() {
			return info;
		}
		public LoginToken getToken() {
			return token;
		}
	}

	public static class LoginInfo implements Serializable {
		@Expose
		public String uid;
		/** 用户名，JSON 中的键为 username */
		@Expose@SerializedName("username")
		public String _username;
		@Expose
		public String tel;

		public String getUid() {
			return uid;
		}
		public String get_username() {
			return _username;
		}
		public String getTel() {
			return tel;
		}
	}

	/**
	 * 之后请求头中的 token_key / token_secret
	 */
	public static class LoginToken implements Serializable {
		/**
		 * key and secret are plain strings from the same reply. Either is null if absent.
		 */
		@Expose
		public String key;
		@Expose
		public String secret;

		public String getKey() {
			return key;
		}
		public String getSecret() {
			return secret;
		}
	}
}
