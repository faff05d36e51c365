/*
 * Holds cid and keyword strings, with the keyword text stored exactly as given.
 */
package com.cf88.community.treasure.request;

import com.cf88.community.base.BaseRequest;

public class GetSearchShopByKeyReq extends BaseRequest {
    public String cid ;
    public String keyword;

}
