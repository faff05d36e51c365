/*
 * Holds only an email string on top of whatever BaseRequest declares.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 * 帮改其他字段，调改接口
 */
public class ChangeEmailReq extends BaseRequest {
    public String email;
}
