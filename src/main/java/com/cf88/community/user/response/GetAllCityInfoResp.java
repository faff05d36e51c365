/*
 * Response whose payload is one AllCityInfoData in data; the remaining fields come from
 * BaseResponse.
 */
package com.cf88.community.user.response;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.user.bean.AllCityInfoData;
import com.google.gson.annotations.Expose;

public class GetAllCityInfoResp extends BaseResponse {
	
    @Expose
	private static final long serialVersionUID = -2193479671189813237L;
    
    @Expose
    public AllCityInfoData data;
    
}
