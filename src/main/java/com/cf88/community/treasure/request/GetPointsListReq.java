/*
 * Holds limit and satrt as strings, not ints, unlike the int offset in GetHkListReq.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class GetPointsListReq extends BaseRequest {
    public String limit;
    public String satrt;
}
