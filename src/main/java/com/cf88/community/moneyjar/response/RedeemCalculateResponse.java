/*
 * Result of a redemption calculation: the inherited base fields plus a nested serializable object
 * carrying three amounts as strings, namely profit, actual profit and voucher money.
 */
package com.cf88.community.moneyjar.response;

import com.cf88.community.base.BaseResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @describe 获取赎回计算的结果
 */
public class RedeemCalculateResponse extends BaseResponse {

    @Expose
    private static final long serialVersionUID = -6198286334318497579L;

    public RedeemCalculateData data;

    public class RedeemCalculateData implements Serializable {
        @Expose
        private static final long serialVersionUID = 8689017262414581780L;

        /**收益*/
        @Expose public String done_profit;
        /**
         * Sits beside done_profit as its own field; like every amount here it is a string, so any
         * arithmetic must parse it first.
         */
        @Expose public String actual_profit;
        /**代金券金额*/
        @Expose public String voucher_money;

    }

}
