/*
 * Holds a single query string taken from the caller.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class SearchRoomReq extends BaseRequest {
    public String query;//小区搜框框
}
