/*
 * Request for a redemption calculation, taking the order id as an int.
 */
package com.cf88.community.moneyjar.request;

import com.cf88.community.base.BaseRequest;

public class RedeemCalculateReq extends BaseRequest {
    public int orderid;
}
