/*
 * Holds one id string, and nothing else is declared here.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/** 获取话题详情
 */
public class GetThemeDetailReq extends BaseRequest {
    public String id;//话题id
}
