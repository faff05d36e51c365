/*
 * Holds a single public id string and no other fields of its own.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class DelAddressReq extends BaseRequest {
    public String id;
}
