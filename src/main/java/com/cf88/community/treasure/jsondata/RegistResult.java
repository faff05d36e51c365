/*
 * Maps the registration reply. The new user's uid and the token key and secret sit directly in
 * data, not nested as in the login reply.
 */
package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 注册结果：新用户的uid和令牌
 */
public class RegistResult extends BaseResponse implements Serializable {
	@Expose@SerializedName("data")
	public RegistResultData data;

	public RegistResultData getData() {
		return data;
	}

	public static class RegistResultData implements Serializable {
		@Expose
		public String uid;
		/** 令牌，之后请求头中的 token_key / token_secret */
		@Expose
		public String key;
		/**
		 * This is the secret paired with key above. It is null when absent.
		 */
		@Expose
		public String secret;

		public String getUid() {
			return uid;
		}
		public String getKey() {
			return key;
		}
		public String getSecret() {
			return secret;
		}
	}
}
