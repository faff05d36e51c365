/*
 * Holds an int offset, which defaults to 0 when left unset.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 * 活动报名请求
 */
public class GetHkListReq extends BaseRequest {
    public int offset;

}
