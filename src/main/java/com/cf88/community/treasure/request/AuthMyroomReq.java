package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class AuthMyroomReq extends BaseRequest {
    public String name;//姓名	否
    /**
     * This id is an int, so an unset value reads as 0 and not as null.
     */
    public int propertyId;//物业机构id	否
    public String room;//认证房间		否
    public String certifyNo;//证件号		否
}
