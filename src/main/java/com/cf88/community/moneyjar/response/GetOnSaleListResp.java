/*
 * Response for the list of on-sale investment products; the whole list arrives wrapped in one
 * ProductionData object in data, next to the inherited base fields.
 */
package com.cf88.community.moneyjar.response;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.moneyjar.bean.ProductionData;
import com.google.gson.annotations.Expose;

/**
 * @describe 在售投资产品列表
 */
public class GetOnSaleListResp extends BaseResponse {

    @Expose
    private static final long serialVersionUID = -7983369833658231251L;
    /**
     * 在售投资产品列表
     */
    @Expose
    public ProductionData data;
}
