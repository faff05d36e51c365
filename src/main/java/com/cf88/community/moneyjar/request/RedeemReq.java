/*
 * Redemption request that takes the order id as a string, unlike RedeemCalculateReq.
 */
package com.cf88.community.moneyjar.request;

import com.cf88.community.base.BaseRequest;

public class RedeemReq extends BaseRequest {
    public String orderid;
}
