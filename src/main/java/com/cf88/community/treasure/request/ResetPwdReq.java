/*
 * Holds tel, code, username, type and new_pwd as public strings, each null until a caller sets it.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 *   忘记密码（发送验证码和重置密码都用的是这个接口）
 */
public class ResetPwdReq extends BaseRequest {
    public String tel;
    public String code;
    public String username;
    public String type;
    public String new_pwd;
}
