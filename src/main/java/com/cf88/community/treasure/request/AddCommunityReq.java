/*
 * Holds a community's name, address and city as public string fields.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

/**
 * method:post
 */
public class AddCommunityReq  extends BaseRequest{
    public String name;
    public String address;
    public String city;
}
