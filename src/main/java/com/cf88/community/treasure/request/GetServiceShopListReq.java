/*
 * Holds a single sid string, unlike GetServiceDetailReq, which also takes an id.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class GetServiceShopListReq extends BaseRequest {

    /**
     * 易事行-服务详情里面的可办理门店
     */
    public String sid;// 服务id
}
