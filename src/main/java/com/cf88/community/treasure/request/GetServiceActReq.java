/*
 * Holds act and type strings plus int page and limit, which default to 0.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 * 我的活动
 */
public class GetServiceActReq extends  BaseRequest {

    public String act;
    public String type;
    public int page;
    public int limit;
}
