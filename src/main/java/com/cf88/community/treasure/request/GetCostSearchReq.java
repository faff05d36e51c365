package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 * 物业缴费->获取查询账单页面条件数据
 */
public class GetCostSearchReq extends BaseRequest {
}
