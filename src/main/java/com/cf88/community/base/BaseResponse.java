/*
 * Base of the server response classes: Gson fills success, errorCode and msg from the top-level
 * JSON object, alongside each subclass's own fields.
 */
package com.cf88.community.base;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 服务器返回的公共部分：是否成功、错误码和提示信息
 */
public class BaseResponse implements Serializable {
	@Expose
	public boolean success;
	@Expose
	public String errorCode;
	@Expose
	public String msg;

	public boolean isSuccess() {
		return success;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getMsg() {
		return msg;
	}
}
