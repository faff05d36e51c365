/*
 * Request whose only parameter of its own is the city name string.
 */
package com.cf88.community.moneyjar.request;

import com.cf88.community.base.BaseRequest;

public class GetEcommunityInfoReq extends BaseRequest {
    public String city;//城市
}
