/*
 * Holds oldpwd and password as public strings set by the caller.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 * 帮改其他字段，调改接口
 */

public class ChangePasswordReq extends BaseRequest {
    public String oldpwd;
    public String password;
}
