/*
 * Holds sn and evn as public strings, both null until set.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 * 社区宝->订单->点击继续支付
 */
public class GetAlipayQueryReq extends BaseRequest {
    public String sn; //订单号
    public String evn;
}
