/*
 * Holds type and city strings, both public and set by callers.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class GetVerifyListReq extends BaseRequest {
    public String type;
    public String city;
}
