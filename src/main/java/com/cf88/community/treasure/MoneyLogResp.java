/*
 * Gson response type that adds an exposed MoneyLogData payload to the fields inherited from
 * BaseResponse.
 */
package com.cf88.community.treasure;

import com.cf88.community.base.BaseResponse;
import com.cf88.community.moneyjar.bean.MoneyLogData;
import com.google.gson.annotations.Expose;

public class MoneyLogResp extends BaseResponse{
	@Expose
	private static final long serialVersionUID = 8359865898520263665L;
	@Expose
	public MoneyLogData data;
}
