/*
 * Holds contact and content strings, both public and set by callers.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 * 我的->意见反馈
 * post
 */
public class FeedBackReq extends BaseRequest {

    public String contact;
    public String content;

}
