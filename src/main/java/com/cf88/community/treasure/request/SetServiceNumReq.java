package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class SetServiceNumReq extends BaseRequest {
    public String id; //活动id
    /**
     * The type is a string, so send "2" or "3" and never the ints.
     */
    public  String type; //类型 2社区活动 3易事行活动
}
