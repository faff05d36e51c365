/*
 * Holds a single id string and adds nothing else to BaseRequest.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 * 取消订单
 */
public class CancelOrderReq extends BaseRequest {
    public String id;
}
