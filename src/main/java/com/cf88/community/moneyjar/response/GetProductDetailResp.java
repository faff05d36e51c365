/*
 * Response for a product's detail information, using the same ProductionInfo type as the on-sale
 * detail response and placing it in data.
 */
package com.cf88.community.moneyjar.response;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.moneyjar.bean.ProductionInfo;
import com.google.gson.annotations.Expose;

/**
 * @describe 产品详情
 */
public class GetProductDetailResp extends BaseResponse {

    @Expose
    private static final long serialVersionUID = -369320637248054959L;

    /**
     * 产品详情信息
     */
    @Expose
    public ProductionInfo data;
}
