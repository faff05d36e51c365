/*
 * Holds old_transpwd and transpwd strings, the same two-field shape as ChangePasswordReq.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 * 更改交易密码
 */
public class ChangeTranspwdReq extends BaseRequest {
    public String old_transpwd;
    public String transpwd;
}
