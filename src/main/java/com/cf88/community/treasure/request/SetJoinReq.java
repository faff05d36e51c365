/*
 * Holds only an id string on top of whatever BaseRequest declares.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class SetJoinReq extends  BaseRequest {
    public String id;
}
