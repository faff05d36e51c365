package com.cf88.community.treasure.jsondata;

import com.cf88.community.base.BaseResponse;

import java.io.Serializable;

/**
 * 获取手机验证码的结果
 */
public class PhoneCodeResult extends BaseResponse implements Serializable {
}
