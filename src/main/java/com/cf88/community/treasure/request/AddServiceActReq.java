/*
 * Holds act and id strings, the same pair that DisServiceActReq declares.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 * 我的活动-参加和弃权
 */
public class AddServiceActReq extends BaseRequest {
    public String act;
    public String id;
}
