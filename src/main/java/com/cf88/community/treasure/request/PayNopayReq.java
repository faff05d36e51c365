/*
 * Holds an int order_id, which defaults to 0, and a trans_pwd string.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 * post
 */
public class PayNopayReq extends BaseRequest {
    public int order_id;
    public String trans_pwd;
}
