/*
 * Response for a user's order list, holding one InvertmentData object in data next to the
 * inherited base fields.
 */
package com.cf88.community.moneyjar.response;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.moneyjar.bean.InvertmentData;

/**
 * 获取用户订单列表
 */
public class GetUserOrdersResp extends BaseResponse {

    private static final long serialVersionUID = 6199501232751345125L;

    public InvertmentData data;
}
