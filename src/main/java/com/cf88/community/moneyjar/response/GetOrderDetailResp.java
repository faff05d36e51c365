/*
 * Response for one investment order's details; the order is read into an InvertmentProduction
 * object in data, alongside the inherited base fields.
 */
package com.cf88.community.moneyjar.response;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.moneyjar.bean.InvertmentProduction;
import com.google.gson.annotations.Expose;

/**
 * @describe 投资订单详情
 */
public class GetOrderDetailResp extends BaseResponse {

    @Expose
    private static final long serialVersionUID = -5600256334619391477L;

    /**
     * 投资订单详情
     */
    @Expose
    public InvertmentProduction data;
}
