/*
 * Response carrying overall sales totals in a nested object whose three fields, invests, profits
 * and users, are all strings.
 */
package com.cf88.community.moneyjar.response;

import com.cf88.community.base.BaseResponse;

public class GetTotalSaleResp extends BaseResponse {

    public GetTotalSaleData data;

    public class GetTotalSaleData {

        public String invests;
        public String profits;
        public String users;
    }
}
