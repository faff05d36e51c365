/*
 * Holds registration_id, access_token and openid strings set by the caller.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class QqLoginReq extends BaseRequest {
    public String registration_id;
    public String access_token;
    public String openid;
}
