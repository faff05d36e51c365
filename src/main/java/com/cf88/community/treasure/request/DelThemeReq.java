/*
 * Holds a single public id string, shaped exactly like DelAddressReq.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class DelThemeReq extends BaseRequest {
    public String id;
}
