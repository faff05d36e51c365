/*
 * Holds act and id strings, field for field the same as AddServiceActReq.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 * 我的活动-参加和弃权
 */
public class DisServiceActReq extends BaseRequest {
    public String act;
    public String id;
}
