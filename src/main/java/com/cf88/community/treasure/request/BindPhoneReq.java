/*
 * Holds tel, code and type as public strings, each null until a caller sets it.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 * 密码设置页面绑定手机号
 * 注意此页面的用户名键值，是tel而不是name
 */
public class BindPhoneReq extends BaseRequest {
    public String tel;
    public String code;
    public String type;
}
