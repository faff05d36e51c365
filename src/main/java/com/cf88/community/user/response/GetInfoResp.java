/*
 * Response whose payload is an InfoData from the moneyjar beans; the remaining fields come from
 * BaseResponse.
 */
package com.cf88.community.user.response;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.moneyjar.bean.InfoData;
import com.google.gson.annotations.Expose;

public class GetInfoResp extends BaseResponse {

    @Expose
    private static final long serialVersionUID = 3433797711888092709L;

    @Expose
    public InfoData data;
}
