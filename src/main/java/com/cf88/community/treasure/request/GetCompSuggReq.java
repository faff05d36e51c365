package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 * 社区宝->投诉建议
 */
public class GetCompSuggReq extends BaseRequest {
}
