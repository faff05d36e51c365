/*
 * Response whose payload is a UserInfoData from the moneyjar beans; the remaining fields come from
 * BaseResponse.
 */
package com.cf88.community.user.response;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.moneyjar.bean.UserInfoData;
import com.google.gson.annotations.Expose;

public class UcenterResp extends BaseResponse {

    @Expose
    private static final long serialVersionUID = 1582215485347532164L;

    @Expose
    public UserInfoData data;
}
