/*
 * Response whose payload is one BankData in data; the remaining fields come from BaseResponse.
 */
package com.cf88.community.user.response;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.user.bean.BankData;
import com.google.gson.annotations.Expose;

public class GetBankResp extends BaseResponse{

    @Expose
	private static final long serialVersionUID = -5555185199955733370L;
    
    @Expose
    public BankData data;
}
