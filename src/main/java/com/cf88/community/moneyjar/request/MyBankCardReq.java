/*
 * Bank card list request whose type field defaults to the string yilian.
 */
package com.cf88.community.moneyjar.request;

import com.cf88.community.base.BaseRequest;

public class MyBankCardReq extends BaseRequest {
    public String type = "yilian";
}
