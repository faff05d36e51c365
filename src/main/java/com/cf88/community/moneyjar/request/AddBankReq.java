/*
 * Request carrying a bank card's number, bank code, name and branch, the card_account value,
 * province and city.
 */
package com.cf88.community.moneyjar.request;

import com.cf88.community.base.BaseRequest;

public class AddBankReq extends BaseRequest {
    public String card_number;
    public String bank_code;
    public String bank_branch;
    public String bank_name;
    public String card_account;
    public String prov;
    public String city;
}
