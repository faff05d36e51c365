/*
 * Holds id, type and act strings, field for field the same as DisEduActReq.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 * 社区宝-报名参加活动请求和取消参加活动请求
 */
public class AddEduActReq extends BaseRequest {
    public String id;
    public String type;
    public String act;
}
