/*
 * Community search request filtered by city and a keyword string.
 */
package com.cf88.community.moneyjar.request;

import com.cf88.community.base.BaseRequest;

public class SearchCommunityReq extends BaseRequest {
    
    public String city;//城市
    public String keyword;//关键字
}
