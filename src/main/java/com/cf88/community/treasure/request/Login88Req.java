/*
 * Holds userName, password and registration_id strings, where LoginReq uses name instead of
 * userName.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class Login88Req extends BaseRequest {
    public String userName;
    public String password;
    public String registration_id;
}
