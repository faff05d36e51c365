/*
 * Holds registration_id and code strings, and unlike QqLoginReq it carries no token.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class WxLoginReq extends BaseRequest {
    public String registration_id;
    public String code;
}
