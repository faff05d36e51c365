/*
 * Holds addr, id, name and phone strings, and callers fill each field directly.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class AddGbAddressReq extends BaseRequest {
    public String addr;
    //收货人ID
    public String id;
    public String name;
    public String phone;
}
