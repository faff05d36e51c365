/*
 * Request listing a city's communities, paged from the given start offset.
 */
package com.cf88.community.moneyjar.request;

import com.cf88.community.base.BaseRequest;

public class GetAllCommunityOfCityReq extends BaseRequest {
    public String city;
    public int offset;//开始
}
