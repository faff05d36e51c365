/*
 * Holds name, password, intro, tel, code and registration_id, all as public strings.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class RegistReq extends BaseRequest {
    public String name;
    public String password;
    public String intro;
    public String tel;
    public String code;
    public String registration_id;
}
