/*
 * Request fields for automatic withdrawal: amount, transaction password, withdraw_date as an int,
 * and the card id.
 */
package com.cf88.community.moneyjar.request;

import com.cf88.community.base.BaseRequest;

public class AutoWithdrawReq extends BaseRequest{
    public String transpwd;//交易密码,如果需要的话
    public String cashval;//金额,有效金额，数字
    public int withdraw_date;
    public String card_id;// 资源id
}
