/*
 * Holds only a type string on top of whatever BaseRequest declares.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 *获取资讯
 */
public class GetNewsReq extends BaseRequest {
    public String type;
}
