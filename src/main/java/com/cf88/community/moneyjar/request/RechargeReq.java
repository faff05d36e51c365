/*
 * Recharge request with the amount, an int card id and the transaction password, where type
 * defaults to yilian.
 */
package com.cf88.community.moneyjar.request;

import com.cf88.community.base.BaseRequest;

public class RechargeReq extends BaseRequest{
    public String type = "yilian";
    public String money;
    public int card_id; //资源id
    public String transpwd;
}
