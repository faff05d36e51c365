/*
 * Response listing the user's bank cards, read into a BankData object from the user package and
 * held in data.
 */
package com.cf88.community.moneyjar.response;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.user.bean.BankData;
import com.google.gson.annotations.Expose;

public class MyBankCardsResp extends BaseResponse {

    @Expose
    private static final long serialVersionUID = -6722460957438766410L;

    @Expose
    public BankData data;
}
