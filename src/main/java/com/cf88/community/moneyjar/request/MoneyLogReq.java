/*
 * Transaction log request whose defaults ask for the first 20 entries of all types.
 */
package com.cf88.community.moneyjar.request;

import com.cf88.community.base.BaseRequest;

public class MoneyLogReq extends BaseRequest{
    
    public int offset = 0;
    public int count = 20;
    public int type =0;// 0-所有 1-充值 2- 提现
}
