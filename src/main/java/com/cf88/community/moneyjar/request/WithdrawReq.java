/*
 * Withdrawal request with the amount, transaction password and card id, all as strings.
 */
package com.cf88.community.moneyjar.request;

import com.cf88.community.base.BaseRequest;

public class WithdrawReq extends BaseRequest {
    public String transpwd;//交易密码
    public String cashval;//金额,有效金额，数字
    public String card_id;// 资源id
}
