/*
 * Holds an int page, which defaults to 0, and a string id.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 * 社区宝->我的订单,根据主订单id获取子订单列表
 */
public class GetMyOrderReq extends BaseRequest {


    public int page;
    public String id;
}
