/*
 * Response for one on-sale investment product's details, with the product read into a
 * ProductionInfo object in data beside the inherited base fields.
 */
package com.cf88.community.moneyjar.response;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.moneyjar.bean.ProductionInfo;
import com.google.gson.annotations.Expose;

/**
 * @describe 在售投资产品详情
 */
public class GetOnSaleListDetailResp extends BaseResponse {

    @Expose
    private static final long serialVersionUID = 3420435897704039079L;

    /**
     * 在售投资产品详情
     */
    @Expose
    public ProductionInfo data;
}
