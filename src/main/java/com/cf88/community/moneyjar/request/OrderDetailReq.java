/*
 * Request for one order's details, identified by a string orderid.
 */
package com.cf88.community.moneyjar.request;

import com.cf88.community.base.BaseRequest;

public class OrderDetailReq extends BaseRequest {
    public String orderid;
}
