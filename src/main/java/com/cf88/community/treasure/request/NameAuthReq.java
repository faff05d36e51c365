/*
 * Holds realname and certify_no strings, the first two fields of RoomAuthReq.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class NameAuthReq extends BaseRequest {
    public String realname;
    public String certify_no;
}
