/*
 * Holds tel and type strings, each null until a caller sets it.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 * 发验证码 添加手机号的时候还要发一次验证码
 */
public class PhoneCodeRequest extends BaseRequest {
    public String tel;//验证手机号
    public String type;// 类型
}
