/*
 * Holds name, password and registration_id, where Login88Req calls the first field userName.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class LoginReq extends BaseRequest {
    public String name;
    public String password;
    public String registration_id;
}
