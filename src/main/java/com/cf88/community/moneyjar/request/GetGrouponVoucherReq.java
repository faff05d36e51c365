/*
 * Request for vouchers filtered by use_type, which is sent as a string code.
 */
package com.cf88.community.moneyjar.request;

import com.cf88.community.base.BaseRequest;

public class GetGrouponVoucherReq extends  BaseRequest {
    public String use_type;//1可使用,2已使用,3已过期
}
